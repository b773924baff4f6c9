package com.qualazo.game.util.update;

import android.util.Xml;

import com.qualazo.game.model.UpdateInfo;
import com.qualazo.game.util.SharedpreUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 版本升级数据xml解析
 *
 * @ClassName: UpdataInfoParser
 */
public class UpdataInfoParser {

    /**
     * 解析
     */
    public static UpdateInfo getUpdataInfo(InputStream is) throws Exception {

        XmlPullParser parser = Xml.newPullParser();
        UpdateInfo updataInfo = null;
        parser.setInput(is, "GB2312");
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {

            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("android".equals(parser.getName())) {
                        updataInfo = new UpdateInfo();
                    }
                    if (updataInfo != null) {
                        if ("versionNumber".equals(parser.getName())) {
                            updataInfo.setVersionName(parser.nextText());
                        } else if ("versionCode".equals(parser.getName())) {
                            updataInfo.setVersionCode(Integer.parseInt(parser
                                    .nextText()));
                        } else if ("downloadUrl".equals(parser.getName())) {
                            updataInfo.setDownloadUrl(parser.nextText());
                        } else if ("updateInfo".equals(parser.getName())) {
                            String updateInfo = parser.nextText();
                            updataInfo.setUpdateInfo(updateInfo);
                        } else if ("force".equals(parser.getName())) {
                            String force = parser.nextText();
                            updataInfo.setForce(force);
                            if ("true".equals(force)) {
                                SharedpreUtil.setForceUpdate(true);
                            } else {
                                SharedpreUtil.setForceUpdate(false);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("android".equals(parser.getName())) {
                        return updataInfo;
                    }
                    break;
            }

            type = parser.next();
        }

        return updataInfo;
    }
}

/*
 * Parses update XML from a stream into an UpdateInfo and, along the way, stores the forced-update
 * flag in preferences. A pull loop walks the events, starts a record at the android tag, fills
 * fields from known child tags and returns at the closing android tag. Returns null if no android
 * tag appears. A non-numeric versionCode throws NumberFormatException to the caller.
 */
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
 * @ClassName: UpdateInfoParser
 */
public class UpdateInfoParser {

    /**
     * 解析
     */
    public static UpdateInfo getUpdateInfo(InputStream is) throws Exception {

        XmlPullParser parser = Xml.newPullParser();
        UpdateInfo updateInfo = null;
        // The stream is read with GB2312 as the input encoding.
        parser.setInput(is, "GB2312");
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {

            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("android".equals(parser.getName())) {
                        updateInfo = new UpdateInfo();
                    }
                    // Known tags before the android tag are skipped. nextText reads the element's
                    // text and moves the parser to its end tag.
                    if (updateInfo != null) {
                        if ("versionNumber".equals(parser.getName())) {
                            updateInfo.setVersionName(parser.nextText());
                        } else if ("versionCode".equals(parser.getName())) {
                            updateInfo.setVersionCode(Integer.parseInt(parser
                                    .nextText()));
                        } else if ("downloadUrl".equals(parser.getName())) {
                            updateInfo.setDownloadUrl(parser.nextText());
                        } else if ("updateInfo".equals(parser.getName())) {
                            updateInfo.setUpdateInfo(parser.nextText());
                        } else if ("force".equals(parser.getName())) {
                            String force = parser.nextText();
                            updateInfo.setForce(force);
                            // Any value other than exactly true, including an empty one, clears
                            // the stored flag.
                            if ("true".equals(force)) {
                                SharedpreUtil.setForceUpdate(true);
                            } else {
                                SharedpreUtil.setForceUpdate(false);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Tags after the first closing android tag are never read.
                    if ("android".equals(parser.getName())) {
                        return updateInfo;
                    }
                    break;
            }

            type = parser.next();
        }

        return updateInfo;
    }
}

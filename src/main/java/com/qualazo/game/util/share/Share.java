/*
 * Sends url and content as one plain-text share through the system chooser, titled with the
 * activity's title. Constructing a Share starts the chooser at once.
 */
package com.qualazo.game.util.share;

import android.app.Activity;
import android.content.Intent;

public class Share {
	Activity activity;
	String url;
	String content;

	public Share(Activity activity, String url, String content) {
		this.activity = activity;
		this.url = url;
		this.content = content;

		share(url, content);
	}

	public void share(String url, String content) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
		// The text is url, then a space, then content.
		sendIntent.putExtra(Intent.EXTRA_TEXT, url + " " + content);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(sendIntent,
				activity.getTitle()));
	}
}

/*
 * Shows the player's profile from PreferenceManager and lets them edit the name and pick an avatar
 * from a grid. An avatar choice is saved the moment it is tapped, but the name is only saved in
 * onPause. All exits go through onBackPressed, which finishes with a slide-out transition. Other
 * screens reach this screen through the static uiHandler while it exists.
 */
package com.torbenia.callbreak;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.GameConfig;
import com.utils.PreferenceManager;

/**
 * The player's own profile: name (editable), avatar (one of GameConfig.avatarResIds), chips and
 * the stats PreferenceManager keeps. Opened by DashBoard and Playing; closed by message 2009 on
 * uiHandler, by its close button or by back. A changed name is stored when the screen is left.
 */
public class Profile extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy; it is null whenever no Profile exists.
	 */
	public static Handler uiHandler;
	private EditText nameText;
	private CircularImageView profileImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 2009:
						onBackPressed();
						break;
				}
				// Returning false also lets the Handler's own handleMessage see the message.
				return false;
			}
		});
		nameText = findViewById(R.id.profile_name);
		profileImage = findViewById(R.id.profile_image);
		nameText.setText(PreferenceManager.getUserName());
		profileImage.setImageResource(PreferenceManager.getAvatarImage());
		((TextView) findViewById(R.id.profile_chips)).setText(
				PreferenceManager.formatChipCount(PreferenceManager.getChips()) + " Chips");
		((TextView) findViewById(R.id.profile_stats)).setText("Played: "
				+ PreferenceManager.getGamePlayCount() + "   Won: "
				+ PreferenceManager.getGameWonCount() + "   Biggest Win: "
				+ PreferenceManager.formatChipCount(PreferenceManager.getBiggestWin()));

		final GridView avatars = findViewById(R.id.avatar_grid);
		// ArrayAdapter needs objects, so the int resource ids are boxed into an Integer array.
		Integer[] ids = new Integer[GameConfig.avatarResIds.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = GameConfig.avatarResIds[i];
		// The layout resource 0 is never inflated, because getView builds every cell itself.
		avatars.setAdapter(new ArrayAdapter<Integer>(this, 0, ids) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused and given the new image and size.
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(Profile.this);
				// Cells are square, with the grid's column width on both sides.
				image.setLayoutParams(new GridView.LayoutParams(avatars.getColumnWidth(), avatars.getColumnWidth()));
				image.setImageResource(getItem(position));
				return image;
			}
		});
		avatars.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The index and the resource id are stored together so they stay in step, and the
				// header image updates at once.
				PreferenceManager.setAvatarIndex(position);
				PreferenceManager.setAvatarImage(GameConfig.avatarResIds[position]);
				profileImage.setImageResource(GameConfig.avatarResIds[position]);
			}
		});
		findViewById(R.id.close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the closing animation replaces the default one.
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A blank or whitespace-only name is ignored and the stored name stays unchanged.
		String name = nameText.getText().toString().trim();
		if (!name.isEmpty())
			PreferenceManager.setUserName(name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so that messages aimed at a closed screen can't reach it.
		uiHandler = null;
	}
}

package com.torbenia.callbreak;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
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
 * uiHandler, by its close button or by back, storing the name.
 */
public class Profile extends Activity {
	public static Handler uiHandler;
	private EditText nameText;
	private CircularImageView profileImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		uiHandler = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 2009)
				finish();
			return true;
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

		GridView avatars = findViewById(R.id.avatar_grid);
		Integer[] ids = new Integer[GameConfig.avatarResIds.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = GameConfig.avatarResIds[i];
		avatars.setAdapter(new ArrayAdapter<Integer>(this, 0, ids) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(Profile.this);
				image.setImageResource(getItem(position));
				return image;
			}
		});
		avatars.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			PreferenceManager.setAvatarIndex(position);
			PreferenceManager.setAvatarImage(GameConfig.avatarResIds[position]);
			profileImage.setImageResource(GameConfig.avatarResIds[position]);
		});
		findViewById(R.id.close).setOnClickListener(v -> onBackPressed());
	}

	@Override
	public void onBackPressed() {
		String name = nameText.getText().toString().trim();
		if (!name.isEmpty())
			PreferenceManager.setUserName(name);
		finish();
	}

	@Override
	protected void onDestroy() {
		uiHandler = null;
		super.onDestroy();
	}
}

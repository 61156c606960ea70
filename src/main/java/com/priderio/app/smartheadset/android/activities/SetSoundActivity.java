/*
 * Shows three sound choices and returns the picked one to the caller. Tapping a row maps its
 * position to a sound id, stores it under "soundId" in the result intent, sets RESULT_OK and
 * closes the screen.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.utils.AudioUtils;

import java.util.ArrayList;
import java.util.List;

public class SetSoundActivity extends Activity {
	private ListView soundList;
	/**
	 * Default returned if a tap falls outside the three known positions before any valid choice
	 * has been made.
	 */
	private int soundId = AudioUtils.AUDIO_SINE_WAVE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound);
		soundList = (ListView) findViewById(R.id.soundList);
		soundList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, getSound()));
        soundList.setSelector(R.color.yellow_list);
        soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SetSoundActivity.this, SettingsActivity.class);
				Bundle bundle=new Bundle();
                // Positions must follow the order of getSound: 0 is sine wave, 1 is pink noise, 2
                // is white noise. Any other position keeps the previous soundId.
                switch (position){
                    case 0:
                        soundId = AudioUtils.AUDIO_SINE_WAVE;
                        break;
                    case 1:
                        soundId = AudioUtils.AUDIO_PINK_NOISE;
                        break;
                    case 2:
                        soundId = AudioUtils.AUDIO_WHITE_NOISE;
                        break;
                    default:break;
                }
				bundle.putInt("soundId", soundId);
				intent.putExtras(bundle);
				
				SetSoundActivity.this.setResult(RESULT_OK, intent);
				
				SetSoundActivity.this.finish();
			}
        
        });
	}

	/**
	 * Row labels: sine wave, pink noise, white noise. Changing their order requires changing the
	 * switch in onItemClick to match.
	 */
	private List<String> getSound() {
		List<String> data = new ArrayList<String>();
		data.add("正弦波");
		data.add("粉红噪音");
		data.add("白噪音");
        return data;
	}

}

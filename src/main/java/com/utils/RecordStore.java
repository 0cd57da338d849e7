/*
 * Every record is read back as strings. Each save rewrites the whole stored array: load, append,
 * then write. This keeps one JSON string under the key records, with records in the order they
 * were saved.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DashBoard's daily records (one per day the bonus was collected), kept on the device across
 * launches as a JSON array of string maps in their own preferences file.
 */
public class RecordStore {
    private final SharedPreferences preferences;

    public RecordStore(Context context) {
        // A private preferences file of its own, separate from PreferenceManager's.
        preferences = context.getSharedPreferences("RecordStore", Context.MODE_PRIVATE);
    }

    public ArrayList<HashMap<String, String>> load() {
        ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
        try {
            // When nothing has been saved yet, the default "[]" gives an empty list.
            JSONArray array = new JSONArray(preferences.getString("records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws. Records read before it are kept, and
                // the rest are skipped.
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> record = new HashMap<String, String>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns numbers and booleans into text, so every value comes back as
                    // a String.
                    record.put(key, object.getString(key));
                }
                records.add(record);
            }
        } catch (JSONException e) {
            // Malformed data is only logged. The caller gets whatever was parsed, possibly an
            // empty list.
            e.printStackTrace();
        }
        return records;
    }

    public void save(HashMap<String, String> record) {
        JSONArray array = new JSONArray();
        // Any record that load could not parse is not carried into the rewritten array.
        for (HashMap<String, String> saved : load()) {
            array.put(new JSONObject(saved));
        }
        array.put(new JSONObject(record));
        // commit writes synchronously, so the next load sees this record.
        preferences.edit().putString("records", array.toString()).commit();
    }
}

package com.jaltetec.didgah.common.onboarding;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.MessageUtils;

import com.google.gson.Gson;

public abstract class OnBoardingManager
{
    /**
     * load items from a JSON file in `assets` dir
     *
     * @param activity from caller's context
     * @param jsonFileName name of the file to be loaded from `assets` dir
     * @return list of loaded items, or null if the file couldn't be read
     */
    public static ArrayList<OnBoardingItem> loadOnBoardingItems(Activity activity, String jsonFileName)
    {
        // The anonymous TypeToken subclass keeps the List<OnBoardingItem> type argument that
        // erasure would otherwise drop during deserialization.
        try
        {
            // open JSON file from `assets` directory
            InputStream inputStream = activity.getAssets().open(jsonFileName);

            // find required type for JSON deserialization
            Type onBoardingItemList = new TypeToken<List<OnBoardingItem>>()
            {
            }.getType();
            // deserialize source data using InputStreamReader with UTF-8 encoding
            List<OnBoardingItem> onBoardingItems = (List<OnBoardingItem>) (new Gson()).fromJson
                    (
                            new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                            onBoardingItemList
                    );
            // close the stream
            inputStream.close();
            // The localization flag is true only when the default locale is exactly language fa
            // with country IRN.
            return MessageUtils.localizeItems(
                    onBoardingItems,
                    activity,
                    Locale.getDefault().equals(new Locale("fa", "IRN"))
            );
        }
        catch (IOException exp)
        {
            // A missing or unreadable asset gives null, not an empty list, so callers must check
            // for null.
            return null;
        }
    }
}

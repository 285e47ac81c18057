/*
 * Turns JSON text into Gson beans of type T: getBeanList handles an array and getBean an object.
 * Parse errors are logged and swallowed, never thrown. Callers get null or a partly filled list
 * and must check for both.
 */
package com.jalbetro.onehit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaserJson<T>
{
    /**
     * Removes one leading U+FEFF byte order mark; null and other text come back unchanged.
     */
    public String JSONTokener(String in)
    {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff"))
        {
            in = in.substring(1);
        }
        return in;
    }

    public ArrayList<T> getBeanList(String json, Class<T> classOfT)
    {
        ArrayList<T> list = null;
        // Null or empty input returns null. Input that fails to parse returns an empty or partial
        // list instead.
        if (TextUtils.isEmpty(json))
        {
            return list;
        }
        else
        {
            list = new ArrayList<T>();
        }

        if (json != null)
        {
            json = JSONTokener(json);
            try
            {
                JSONArray array = new JSONArray(json);

                Gson gson = new Gson();
                T t = null;

                System.err.println("getBeanList"+json);
                // Each element is turned back into a string and then parsed by Gson. An element
                // that is not an object throws, which ends the loop and keeps the elements already
                // added.
                for (int i = 0; i < array.length(); i++)
                {
                    t = gson.fromJson(array.getJSONObject(i).toString(), classOfT);
                    list.add(t);
                }
            }
            catch (Exception e)
            {
                Log.e("PaserJson", e.toString());
            }
        }

        return list;
    }

    public T getBean(String json, Class<T> clazz)
    {
        T data = null;
        // Returns null for empty input or on any parse failure. Unlike getBeanList, this method
        // does not strip a byte order mark first.
        if (TextUtils.isEmpty(json))
        {
            return data;
        }
        if (json != null)
        {
            try
            {

                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                T t = null;
                System.out.println(clazz.getName() + json);
                t = gson.fromJson(jsonObject.toString(), clazz);
                data = t;
            }
            catch (Exception e)
            {
                Log.e("TAG", e.toString());
            }

        }
        return data;
    }

}

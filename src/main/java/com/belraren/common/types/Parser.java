/*
 * Declares the JSON parsing forms a parser for T may offer: from a string, an object, an array
 * into a list, paired key and value arrays, and grouped arrays.
 */
package com.belraren.common.types;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T> {

	public T parse(String content)
			throws JSONException;

	public T parse(JSONObject json)
			throws JSONException;

	public ArrayList<T> parse(JSONArray arrays) throws JSONException;

	public T parseArray(JSONArray keys, JSONArray values) throws JSONException;
	
	public ArrayList<T> parseGroupArray(JSONArray arrays) throws JSONException;
}

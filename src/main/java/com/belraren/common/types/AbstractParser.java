/*
 * Gives every Parser method, plus parseArrayListFromJsonStr, a default that throws JSONException,
 * so a subclass overrides only the forms it supports and callers of the others get an exception
 * instead of a value.
 */
package com.belraren.common.types;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T> implements Parser<T> {

	@Override
	public T parse(String content) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}

	@Override
	public T parse(JSONObject json) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}

	@Override
	public ArrayList<T> parse(JSONArray arrays) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}

	@Override
	public T parseArray(JSONArray keys, JSONArray values) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
	
	@Override
	public ArrayList<T> parseGroupArray(JSONArray arrays) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
	
	/**
	 * HttpRequesterTask passes response bodies here; without an override each call throws, and the
	 * task routes that to OnException.
	 */
	public ArrayList<T> parseArrayListFromJsonStr(String content) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
}

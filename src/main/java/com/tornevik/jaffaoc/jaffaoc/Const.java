package com.tornevik.jaffaoc.jaffaoc;

/*
 * This holds the url's used in the volley json and image fetching examples
 */
public class Const {

    /**
     * Fixed sample endpoints for Volley string, JSON object, JSON array and image requests.
     */
    public static final String URL_STRING_REQ = "http://api.androidhive.info/volley/string_response.html";
    public static final String URL_JSON_OBJECT = "http://api.androidhive.info/volley/person_object.json";
    public static final String URL_JSON_ARRAY = "http://api.androidhive.info/volley/person_array.json";
    public static final String URL_IMAGE = "http://api.androidhive.info/volley/volley-image.jpg";

}

/*
 * Sends create, edit, delete and rate requests for location and event comments, all with
 * form-encoded headers carrying the access token. The public methods build a param map and a URL,
 * then hand off to postComment, editComment or deleteComment, which differ only in HTTP method.
 * postLocationCommentRating builds its own POST. Each checks connectivity first and reports
 * ERROR_CONNECTION without sending anything. Every reply reaches onResponse, which checks the
 * "error" flag. On success it passes the server message and the parsed comment to the listener;
 * otherwise it reports code 3 with the message.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.JsonObjectRequestParams;
import android.content.Context;

import co.renrinex.genie.android.models.ItemComment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerCommentRequests extends HandlerApplication implements Response.Listener<JSONObject> {

    private static final String TAG = "HandlerCommentRequests";
    private HandlerLocationCommentListener listener;

    public HandlerCommentRequests(Context context, HandlerLocationCommentListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    //Location comments

    public void postLocationRating(long locationId, int rating, String text) {
        // The rating is sent as its decimal string, and the location id goes in "pk".
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("rating", String.valueOf(rating));
        params.put("pk", String.valueOf(locationId));
        String url = UrlBuilder.postLocationComment();
        postComment(url, params);
    }

    //Event comments

    public void postEventComment(long eventId, String text) {
        // An event comment has only text and the event id; no rating is sent.
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("pk", String.valueOf(eventId));
        String url = UrlBuilder.postEventComment();
        postComment(url, params);
    }

    private void postComment(String url, Map<String, String> params) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            // Volley calls getHeaders when it runs the request, so the token is read at send time,
            // not when the request is built.
            JsonObjectRequestParams request = new JsonObjectRequestParams(Request.Method.POST, url, params, this, this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            };

            addToRequestQueue(request);
        }
    }

    //Edit Location comments

    public void editLocationRating(long locationId, int rating, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("rating", String.valueOf(rating));
        // The location id goes into the URL rather than a "pk" param, and the params form the PUT
        // body.
        String url = UrlBuilder.editLocationComment(locationId);
        editComment(url, params);
    }

    //Edit Event Comments

    public void editEventComment(String commentId, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        String url = UrlBuilder.editEventComment(commentId);
        editComment(url, params);
    }

    private void editComment(String url, Map<String, String> params) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            // Same as postComment except the method is PUT.
            JsonObjectRequestParams request = new JsonObjectRequestParams(Request.Method.PUT, url, params, this, this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            };

            addToRequestQueue(request);
        }
    }


    //Delete Location Comments

    public void deleteLocationRating(long locationId) {
        // Reuses the edit URL for the location; only the DELETE method sets the two calls apart.
        String url = UrlBuilder.editLocationComment(locationId);
        deleteComment(url);
    }

    //Delete Event Comments

    public void deleteEventComment(String commentId) {
        String url = UrlBuilder.editEventComment(commentId);
        deleteComment(url);
    }

    private void deleteComment(String url) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            // Null params means the DELETE carries no form body.
            JsonObjectRequestParams request = new JsonObjectRequestParams(Request.Method.DELETE, url, null, this, this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            };

            addToRequestQueue(request);
        }
    }

    //Post a Location comment rating

    public void postLocationCommentRating(String commentId, int rating) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            Map<String, String> params = new HashMap<>();
            // commentId is already a String, so String.valueOf returns it unchanged, or "null" for
            // a null id.
            params.put("pk", String.valueOf(commentId));
            params.put("rating", String.valueOf(rating));
            JsonObjectRequestParams request = new JsonObjectRequestParams(Request.Method.POST, UrlBuilder.postCommentRating(), params, this, this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            };

            addToRequestQueue(request);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The success path needs "error" to be present and false, as checked by checkResponse.
        if (checkResponse(jsonObject)) {
            listener.onCommentRequestSuccess(getMessage(jsonObject), parseForComment(jsonObject));
        } else {
            // Code 3 is a literal used only here; the message may be null if the reply lacks
            // "message".
            listener.onError(3, getMessage(jsonObject));
        }
    }

    /**
     * Reads "comment.id", "text" and "date" into a new ItemComment, with the third argument fixed
     * at 0 and the last one null. If any field is missing, it returns null, and onResponse still
     * reports success with that null comment.
     */
    private ItemComment parseForComment(JSONObject jsonObject) {
        ItemComment newComment = null;

        try {

            JSONObject jsonComment = jsonObject.getJSONObject("comment");
            newComment = new ItemComment(jsonComment.getString("id"), jsonComment.getString("text"), 0, jsonComment.getString("date"), null);
        } catch (JSONException e) {

        }

        return newComment;
    }

    public interface HandlerLocationCommentListener extends HandlerError {

        void onCommentRequestSuccess(String message, ItemComment newComment);
    }

}

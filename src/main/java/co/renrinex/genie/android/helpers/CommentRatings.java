/*
 * Integer codes for the three comment reactions: dislike, like and report.
 */
package co.renrinex.genie.android.helpers;

public class CommentRatings {
    public static final int DISLIKE = -1;
    public static final int LIKE = 1;
    public static final int REPORT = 0;
}

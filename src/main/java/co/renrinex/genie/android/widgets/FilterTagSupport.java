/*
 * A LinearLayout widget that turns words typed into its search field into colored tag chips and
 * reports query text and tag changes to one registered listener. Typing a trailing space or
 * pressing the keyboard search action passes the trimmed text to createTag, which accepts text of
 * three or more characters, clears the field and rebuilds the chip row. notifyDataSetChanged
 * removes every chip view and inflates one per entry of tagList, so tagList is the state the row
 * is drawn from. checkCleanButton keeps the clear-all button and the hint in step with whether any
 * text or tags exist. The tag list is carried across state saves by SavedState.
 */
package co.renrinex.genie.android.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.base.library.utils.AppUtils;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.helpers.TagTypes;
import co.renrinex.genie.android.models.ItemTag;

import java.util.ArrayList;

public class FilterTagSupport extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener {
	private LinearLayout layoutTagContainer;
	private ImageButton btnCleanAll;
	public EditText etSearch;
	private OnSearchFilterListener listener;
	private int defaultColor;
	/**
	 * createTag appends only while the list holds fewer than this many tags; once full, accepted
	 * text is still cleared from the field but no tag is added.
	 */
	private int maxTagNumber = 5;
	/**
	 * Replaced wholesale on restore; chip views are rebuilt from it and hold no tag state of their
	 * own.
	 */
	private ArrayList<ItemTag> tagList = new ArrayList<ItemTag>();

	public FilterTagSupport(Context context) {
		this(context, null);
		onFinishInflate(); // not inflated from a layout: builds its views here
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FilterTagSupport(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Used as the chip color for every tag created from typed text.
		defaultColor = ContextCompat.getColor(getContext(), R.color.colorBase1);
	}

	public FilterTagSupport(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = inflate(getContext(), R.layout.filter_tag_support, this);
		layoutTagContainer = (LinearLayout) view.findViewById(R.id.layoutTagContainer);
		btnCleanAll = (ImageButton) view.findViewById(R.id.btnCleanAllTags);
		// Scale X doubles as the visibility flag: checkCleanButton grows the button only when
		// scale X is 0 and shrinks it only when scale X is above 0.
		btnCleanAll.setScaleY(0);
		btnCleanAll.setScaleX(0);
		btnCleanAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text re-enters onTextChanged, which reports the empty query and
				// rechecks the button. Tags are then cleared and reported with a null tag only if
				// there were any.
				etSearch.setText(null);
				if (tagList != null && tagList.size() > 0) {
					tagList.clear();
					notifyDataSetChanged(false);
					if (listener != null)
						listener.onSearchByTagChanged(null, false);
				}
			}
		});

		etSearch = (EditText) view.findViewById(R.id.etSearch);
		etSearch.setMinWidth(AppUtils.getScreenWidth() / 2);
		etSearch.addTextChangedListener(this);
		etSearch.setOnEditorActionListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		// substring(start) is the text from the edit point to the end. Typing a space after
		// "shoes" gives "shoes " with start 5, so " " matches and the tag "shoes" is created. A
		// space typed at index 2 of "shoes" gives " oes", which goes to the listener as a query
		// instead.
		if (text.substring(start).equals(" "))
			createTag(new ItemTag(TagTypes.NAME, null, text.trim(), defaultColor));
		else if (listener != null)
			listener.onQueryTextChange(text);
		checkCleanButton();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isReturn = false;

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Text under three characters creates no tag, but the action is still consumed and the
			// keyboard toggled.
			createTag(new ItemTag(TagTypes.NAME, null, v.getText().toString().trim(), defaultColor));
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			isReturn = true;
		}

		return isReturn;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// The restored list replaces the current one and is redrawn without animation.
		tagList = ss.tagList;
		notifyDataSetChanged(false);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.tagList = tagList;
		return ss;
	}

	private void createTag(ItemTag itemTag) {
		// "ab" is ignored and stays in the field; "abc" becomes a tag.
		if (itemTag.getTag().length() >= 3) {
			if (tagList.size() < maxTagNumber)
				tagList.add(itemTag);
			etSearch.setText(null);
			if (listener != null)
				listener.onQueryTextChange("");
			// true animates the last tag in the list, which is the one just appended.
			notifyDataSetChanged(true);
		}
	}
	
	private void createTagView(final ItemTag tag, final boolean animate) {
		// Both gradient stops use the same color, giving a flat fill with rounded corners.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{tag.getColor(), tag.getColor()});
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_mini));
		
		final View view = inflate(getContext(), R.layout.item_tag, null);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			view.findViewById(R.id.view_content).setBackground(gd);
		else
			view.findViewById(R.id.view_content).setBackgroundDrawable(gd);
		Button btnEditTag = (Button)view.findViewById(R.id.btnEditTag);
		btnEditTag.setText(tag.getTag());
		
		view.findViewById(R.id.btnDeleteTag).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chip shrinks first. Only when the animation ends is the tag removed from the
				// list, the row rebuilt and the removal reported.
				view.animate().scaleY(0).scaleX(0).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						tagList.remove(tag);
						notifyDataSetChanged(false);
						if (listener != null)
							listener.onSearchByTagChanged(tag, false);
					}
				}).setDuration(300).start();
			}
		});
		layoutTagContainer.addView(view);
		// An animated chip stays hidden until the posted runnable shows it 100 ms later and scales
		// it up from 0. The addition is reported only when that animation ends, so rebuilds
		// without animation report no additions.
		if(animate)
			view.setVisibility(INVISIBLE);
		layoutTagContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(animate) {
					view.setVisibility(VISIBLE);
					view.setScaleY(0);
					view.setScaleX(0);
					view.animate().scaleY(1).scaleX(1).setInterpolator(new OvershootInterpolator()).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							if (listener != null)
								listener.onSearchByTagChanged(tag, true);
						}
					}).setDuration(300).setStartDelay(100);
				}
			}
		}, 100);
	}
	
	private void notifyDataSetChanged(boolean isAdding) {
		layoutTagContainer.removeAllViews();
		for(ItemTag tag : tagList)
			createTagView(tag, isAdding ? (tagList.indexOf(tag) == tagList.size() - 1 ? true : false) : false);
		checkCleanButton();
	}
	
	private void checkCleanButton() {
		// The hint is hidden and the clear button shown whenever there is either text or at least
		// one tag.
		if(etSearch.length() > 0 || tagList.size() > 0) { 
			etSearch.setHint(null);
			if(btnCleanAll.getScaleX() == 0)
				btnCleanAll.animate().scaleY(1).scaleX(1).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
		} else {
			etSearch.setHint(R.string.filter__text_to_search);			
			if(btnCleanAll.getScaleX() > 0)
				btnCleanAll.animate().scaleY(0).scaleX(0).setInterpolator(new AccelerateInterpolator()).setDuration(300).start();
		}
	}
	
	/**
	 * Trims, lowercases, then maps the listed letters to plain ones, e.g. " Đak" becomes "đak" and
	 * then "djak".
	 */
	private String getCleanEnglishText(String text) {
		text = text.trim().toLowerCase()
				.replace("š", "s")
				.replace("đ", "dj")
				.replace("č", "c")
				.replace("ć", "c")
				.replace("ž", "z")
				.replace("dž", "dz");
		return text;
	}
	
	/* LISTENERS */
	public interface OnSearchFilterListener {
		/**
		 * Receives the current field text, or "" right after a tag is created.
		 */
		public void onQueryTextChange(String text);
		/**
		 * A null tag with isAdding false means all tags were cleared at once.
		 */
		public void onSearchByTagChanged(ItemTag tag, boolean isAdding);
	}

	public void setOnSearchFilterListener(OnSearchFilterListener listener) {
		this.listener = listener;
	}

	/* PUBLIC */
	public void addTag(ItemTag tag) {
		createTag(tag);
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden even when createTag rejects the tag.
		mgr.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}
	
	public ArrayList<ItemTag> getTags() {
		// Returns the widget's own list, so changes made by callers are not drawn until the next
		// rebuild.
		return this.tagList;
	}
	
	public String getTagsAsString() {
		String tags = "";
		for(ItemTag tag : tagList)
			tags += tag.getTag() + ", ";
		// Strips the trailing ", " left by the loop: "red", "blue" gives "red, blue, " and then
		// "red, blue"; an empty list gives "".
		tags = tags.replaceAll(", $", "");
		return tags;
	}
	
	public boolean isEmpty() {
		return tagList.isEmpty();
	}
	
	public EditText getEtSearch() {
		return etSearch;
	}
	
	public int getDefaultColor() {
		return defaultColor;
	}

	/* CLASSES */
	static class SavedState extends BaseSavedState {
		private ArrayList<ItemTag> tagList = new ArrayList<ItemTag>();

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Reads the list after the superclass state, in the same order writeToParcel writes
			// it.
			tagList = in.readArrayList(null);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeList(tagList);
		}

		/**
		 * Parcelable requires this static creator to rebuild SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}

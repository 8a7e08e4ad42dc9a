/*
 * Builds a snapshot of the lock screen's options by reading them once, in the constructor, through
 * PrefsUtil, passing a default resource id with each key. Animation choices are turned into anim
 * resource ids by animResource, so callers get ready ids and durations instead of the stored
 * strings. Password, knock password, pattern, orientation and the flags are copied as read. The
 * object implements Serializable, and it does not see later preference changes until a new
 * instance is built.
 */
package com.tormetra.newapp.lock.lock;

import android.content.Context;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.io.Serializable;

public class LockSettings implements Serializable {
	/**
	 * Anim resource ids from animResource, or 0 when the stored type matches none of the known
	 * values; the millis fields below hold the matching durations.
	 */
	public int showAnim, hideAnim;
	public int showMillis, hideMillis;

	public String pattern;
	public boolean patternStealth;
	public boolean hideError;
	public int patternSize;
	public int style;
	public boolean animationsEnabled = true;
	public boolean switchButtons;
	public String orientation;
	public Boolean vibrate;
	public String password, knockPassword;

	public LockSettings(Context ctx) {

		PrefsUtil prefsUtil = new PrefsUtil(ctx);
		style = prefsUtil.getStyle();

		orientation = prefsUtil
				.getString(R.string.pref_key_orientation);

		vibrate = prefsUtil
				.getBoolean(R.string.pref_key_vibrate, R.bool.pref_def_vibrate);

		prefsUtil.getString(R.string.pref_key_lock_message);

		// When this flag is false, the else branch ignores the stored animation choices and takes
		// both types and both durations straight from the default string resources.
		if (animationsEnabled) {
			prefsUtil.getStringOrDefault(R.string.pref_key_background,
					R.string.pref_def_background);
			showAnim = animResource(
					ctx,
					prefsUtil.getStringOrDefault(R.string.pref_key_anim_show_type,
							R.string.pref_def_anim_show_type), true);
			showMillis = prefsUtil.getInt(
					R.string.pref_key_anim_show_millis,
					R.string.pref_def_anim_show_millis);
			hideAnim = animResource(
					ctx,
					prefsUtil.getStringOrDefault(R.string.pref_key_anim_hide_type,
							R.string.pref_def_anim_hide_type), false);
			hideMillis = prefsUtil.getInt(
					R.string.pref_key_anim_hide_millis,
					R.string.pref_def_anim_hide_millis);
		} else {
			ctx.getString(R.string.pref_def_background);
			showAnim = animResource(ctx,
					ctx.getString(R.string.pref_def_anim_show_type), true);
			// Integer.parseInt throws NumberFormatException if a default duration resource is not
			// a plain integer string.
			showMillis = Integer.parseInt(ctx
					.getString(R.string.pref_def_anim_show_millis));
			hideAnim = animResource(ctx,
					ctx.getString(R.string.pref_def_anim_hide_type), false);
			hideMillis = Integer.parseInt(ctx
					.getString(R.string.pref_def_anim_hide_millis));
		}

		password = prefsUtil.getString(R.string.pref_key_password);

		knockPassword = prefsUtil.getString(
				R.string.pref_key_knocklockpassword);

		switchButtons = prefsUtil.getBoolean(
				R.string.pref_key_switch_buttons,
				R.bool.pref_def_switch_buttons);

		pattern = prefsUtil.getString(R.string.pref_key_pattern);

		patternStealth = prefsUtil.getBoolean(
				R.string.pref_key_pattern_stealth,
				R.bool.pref_def_pattern_stealth);
		hideError = prefsUtil.getBoolean(
				R.string.pref_key_pattern_hide_error,
				R.bool.pref_def_pattern_error_stealth);
		patternSize = prefsUtil.getInt(
				R.string.pref_key_pattern_size,
				R.string.pref_def_pattern_size);
		patternColorResource(
				ctx,
				animationsEnabled,
				prefsUtil.getString(R.string.pref_key_pattern_color));
	}

	/**
	 * Compares value with the localized option strings and returns the enter variant when in is
	 * true and the exit variant otherwise; for example, the fade string with in false gives
	 * R.anim.fade_out. A null or unrecognised value gives 0.
	 */
	private static int animResource(Context ctx, String value, boolean in) {
		if (value != null) {
			if (value.equals(ctx
					.getString(R.string.pref_val_anim_slide_left))) {
				return in ? R.anim.slide_in_left : R.anim.slide_out_left;
			} else if (value.equals(ctx
					.getString(R.string.pref_val_anim_slide_right))) {
				return in ? R.anim.slide_in_right : R.anim.slide_out_right;
			} else if (value.equals(ctx
					.getString(R.string.pref_val_anim_fade))) {
				return in ? R.anim.fade_in : R.anim.fade_out;
			}
		}
		return 0;
	}

	/**
	 * Returns the blue or green circle drawable only when val is non-null, animations are enabled
	 * and val equals one of those two option strings; every other case yields
	 * R.drawable.pattern_press.
	 */
	private static int patternColorResource(Context ctx,
			boolean animationsEnabled, String val) {
		if (val != null && animationsEnabled) {
			if (val.equals(ctx.getString(R.string.pref_val_pattern_color_blue))) {
				return R.drawable.pattern_circle_blue;
			} else if (val.equals(ctx
					.getString(R.string.pref_val_pattern_color_green))) {
				return R.drawable.pattern_circle_green;
			}
		}
		return R.drawable.pattern_press;
	}
}

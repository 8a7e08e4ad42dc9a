/*
 * Stores and loads lock-screen theme assets through the default SharedPreferences. Each setter
 * writes one key with a synchronous commit. Each getter reads a source key and then either decodes
 * an image named after the current theme from the ThemeDirs directory or falls back to a bundled
 * drawable. The names from getThemeName and getGiffName form the file names, so setThemeName or
 * setGiffName must run before the matching files can be found. Each of the four online branches
 * also stores its decoded image in its own public static bitmap field.
 */
package com.tormetra.newapp.lock.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.GiffDirs;
import com.tormetra.newapp.lock.themeos.ThemeDirs;

import java.io.File;
import java.io.IOException;

public class ThemeResources {

	/**
	 * Holds the last image decoded from a theme file by the matching getter. It stays null until
	 * an online source is read, and each later call replaces it.
	 */
	public static Bitmap backgroundImage = null;
	public static Bitmap unpressImage = null;
	public static Bitmap selectImage = null;
	public static Bitmap cancelImage = null;

	/**
	 * Get the SharedPreferences
	 */
	public static SharedPreferences getPreferences(Context ctx) {
		// Every setter and getter here goes through the app's default preferences file, so these
		// keys share one namespace with any other default preferences.
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Set Theme
	 */
	public static void setThemeName(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("Theme_name", val);
		// commit writes synchronously and blocks the calling thread until the value is saved;
		// every setter below also ends with commit.
		editor.commit();
	}
	/**
	 * Writes the key that getTickBitmap matches against; the match there ignores case, so "Lamp"
	 * and "lamp" pick the same image.
	 */
	public static void setTick(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("tick", val);
		editor.commit();
	}
	/**
	 * Writes the key that getCrossBitmap matches against, also case-insensitively.
	 */
	public static void setCross(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("cross", val);
		editor.commit();
	}
	/**
	 * Read by getUnpressBitmap, where only "online", in any case, switches to a theme file.
	 */
	public static void setUnpress(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("unpress", val);
		editor.commit();
	}
	/**
	 * Read by getPatternPressBitmap; "online" selects the theme's _select.png file and any other
	 * value selects green_btn.
	 */
	public static void setPatternPress(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("pattern_press", val);
		editor.commit();
	}
	/**
	 * Read by getPatternCancelBitmap, where "online" selects the theme's _cancle.png file.
	 */
	public static void setPatternCancel(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("pattern_cancel", val);
		editor.commit();
	}
	/**
	 * This name becomes the prefix of the giff and sound file names that getGiffFile and
	 * getGiffSoundFile look for.
	 */
	public static void setGiffName(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("Giff_name", val);
		editor.commit();
	}
	/**
	 * Stored as an int, so it must be read back with getInt under the same "Color" key.
	 */
	public static void setColor(Context ctx, int val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putInt("Color", val);
		editor.commit();

	}
	public static void setDesignName(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("Design_Name", val);
		editor.commit();

	}
	public static void setKeyboard(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("keyboard", val);
		editor.commit();

	}
	public static void setBackground(Context ctx, String val) {

		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		editor.putString("background", val);
		editor.commit();
	}
	public static void setBackgroundSource(Context ctx, String val) {
		// Shares the "background" key with setBackground, which getBackgroundBitmap checks for
		// "online".
		setBackground(ctx, val);
	}
	public static void setButtonSource(Context ctx, String val) {
		getPreferences(ctx).edit().putString("button", val).commit();
	}
	public static void setPatternSource(Context ctx, String val) {
		getPreferences(ctx).edit().putString("pattern", val).commit();
	}
	public static void setSoundSource(Context ctx, String val) {
		getPreferences(ctx).edit().putString("GiffMain_sound", val).commit();
	}
	public static void setGiffSource(Context ctx, String val) {
		getPreferences(ctx).edit().putString("GiffMain", val).commit();
	}
	/**
	 * Get Theme Name
	 */
	public static String getThemeName(Context ctx) {
		// Returns the stored name, or "default" when the key is unset; a stored "default" and an
		// unset key give the same result.
		String themeName = getPreferences(ctx).getString("Theme_name",
				"default");
		if (!themeName.equals("default")) {
			return themeName;
		}
		return "default";
	}
	/**
	 * Get GiFf Name
	 */
	public static String getGiffName(Context ctx) {
		// Same rule as getThemeName, applied to the "Giff_name" key.
		String giffName = getPreferences(ctx).getString("Giff_name",
				"default");
		if (!giffName.equals("default")) {
			return giffName;
		}
		return "default";
	}
	public static Bitmap getBackgroundBitmap(Context ctx) {

		try {
			// Only the value "online", in any case, selects the downloaded theme file; an empty or
			// any other value gives the bundled default_bg.
			String backgroundSource = getPreferences(ctx).getString("background",
					"");

			String themeName = getThemeName(ctx);
			// For example, with Theme_name "ocean" and background "Online", the file read is
			// ocean_bg.png in the ThemeDirs directory.
			if (backgroundSource.equalsIgnoreCase("online")) {
				File imgDirectory = ThemeDirs.getDirectory(ctx);
				// When the directory has only just been created, the file cannot be there, so
				// decodeFile returns null and default_bg stands in.
				if (!imgDirectory.exists()) {
					imgDirectory.mkdirs();
					File file = new File(imgDirectory, themeName + "_bg.png");
					try {
						backgroundImage = BitmapFactory
								.decodeFile(file.getCanonicalPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A directory only just made holds no file: the bundled image stands in.
					if (!file.exists())
						return BitmapFactory.decodeResource(
								ctx.getResources(), R.drawable.default_bg);
				}

				else {
					// Decoding runs before the existence check. decodeFile yields null for a
					// missing path, and the check then returns default_bg instead. A file that
					// exists but cannot be decoded leaves null in backgroundImage, and that null
					// is returned.
					File file = new File(imgDirectory, themeName + "_bg.png");
					try {
						backgroundImage = BitmapFactory
								.decodeFile(file.getCanonicalPath());
						// If getCanonicalPath throws, this check is skipped and the method returns
						// whatever backgroundImage held from an earlier call.
						if (!file.exists())
							return BitmapFactory.decodeResource(
									ctx.getResources(), R.drawable.default_bg);

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				return backgroundImage;
			} else {

				return BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.default_bg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.default_bg);
		}

	}
	/**
	 * Creates the GiffDirs directory if needed and returns the file only when it exists, otherwise
	 * null, so callers must null-check. With Giff_name unset, it looks for default_bg.giff.
	 */
	public static File getGiffFile(Context ctx) {

		getPreferences(ctx).getString("GiffMain", "");
		String giffName = getGiffName(ctx);
		File imgDirectory = GiffDirs.getDirectory(ctx);

		if (!imgDirectory.exists())
			imgDirectory.mkdirs();
		File file = new File(imgDirectory, giffName + "_bg.giff");

		if (file.exists())
			return file;
		else
			return null;

	}
	/**
	 * Works like getGiffFile but for the sound file, so the giff name "rain" gives rain_sound.mp3,
	 * or null when that file is absent.
	 */
	public static File getGiffSoundFile(Context ctx) {

		getPreferences(ctx).getString("GiffMain_sound", "");
		String giffName = getGiffName(ctx);

		File imgDirectory = GiffDirs.getDirectory(ctx);

		if (!imgDirectory.exists())
			imgDirectory.mkdirs();
		File file = new File(imgDirectory, giffName + "_sound.mp3");

		if (file.exists())
			return file;
		else
			return null;

	}
	/**
	 * The online branch reads the theme's _select.png and falls back to pattern_press when the
	 * file is missing. A non-online source returns green_btn, which is a different bundled
	 * drawable from that fallback.
	 */
	public static Bitmap getPatternPressBitmap(Context ctx) {

		String themeName = getThemeName(ctx);

		String pressSource = getPreferences(ctx).getString("pattern_press",
				"");
		// As in getBackgroundBitmap, a failing getCanonicalPath in the else branch skips the
		// existence check and returns the previous selectImage.
		if (pressSource.equalsIgnoreCase("online")) {
			File imgDirectory = ThemeDirs.getDirectory(ctx);
			if (!imgDirectory.exists()) {
				imgDirectory.mkdirs();
				File file = new File(imgDirectory, themeName + "_select.png");
				try {
					selectImage = BitmapFactory
							.decodeFile(file.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A directory only just made holds no file: the bundled image stands in.
				if (!file.exists())
					return BitmapFactory.decodeResource(
							ctx.getResources(), R.drawable.pattern_press);
			}

			else {
				File file = new File(imgDirectory, themeName + "_select.png");
				try {
					selectImage = BitmapFactory
							.decodeFile(file.getCanonicalPath());
					if (!file.exists())
						return BitmapFactory.decodeResource(
								ctx.getResources(), R.drawable.pattern_press);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return selectImage;
		} else {

			return BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.green_btn);
		}
	}


	/**
	 * Reads the theme's _unselect.png when the source is online; both the missing-file fallback
	 * and the non-online branch use pattern_press.
	 */
	public static Bitmap getUnpressBitmap(Context ctx) {

		String themeName = getThemeName(ctx);

		String unpressSource = getPreferences(ctx).getString("unpress",
				"");
		if (unpressSource.equalsIgnoreCase("online")) {
			File imgDirectory = ThemeDirs.getDirectory(ctx);
			if (!imgDirectory.exists()) {
				imgDirectory.mkdirs();
				File file = new File(imgDirectory, themeName + "_unselect.png");
				try {
					unpressImage = BitmapFactory
							.decodeFile(file.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A directory only just made holds no file: the bundled image stands in.
				if (!file.exists())
					return BitmapFactory.decodeResource(
							ctx.getResources(), R.drawable.pattern_press);
			}

			else {
				File file = new File(imgDirectory, themeName + "_unselect.png");
				try {
					unpressImage = BitmapFactory
							.decodeFile(file.getCanonicalPath());
					if (!file.exists())
						return BitmapFactory.decodeResource(
								ctx.getResources(), R.drawable.pattern_press);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			return unpressImage;
		} else {

			return BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.pattern_press);
		}
	}


	/**
	 * Reads the theme's _cancle.png when the source is online; both the missing-file fallback and
	 * the non-online branch use pattern_cancel.
	 */
	public static Bitmap getPatternCancelBitmap(Context ctx) {

		String cancelSource = getPreferences(ctx).getString("pattern_cancel",
				"");
		String themeName = getThemeName(ctx);
		if (cancelSource.equalsIgnoreCase("online")) {
			File imgDirectory = ThemeDirs.getDirectory(ctx);
			if (!imgDirectory.exists()) {
				imgDirectory.mkdirs();
				File file = new File(imgDirectory, themeName + "_cancle.png");
				try {
					cancelImage = BitmapFactory
							.decodeFile(file.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A directory only just made holds no file: the bundled image stands in.
				if (!file.exists())
					return BitmapFactory.decodeResource(
							ctx.getResources(), R.drawable.pattern_cancel);
			}

			else {
				File file = new File(imgDirectory, themeName + "_cancle.png");
				try {
					cancelImage = BitmapFactory
							.decodeFile(file.getCanonicalPath());
					if (!file.exists())
						return BitmapFactory.decodeResource(
								ctx.getResources(), R.drawable.pattern_cancel);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return cancelImage;
		} else {

			return BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.pattern_cancel);
		}
	}

	/**
	 * Picks a bundled cross image by a case-insensitive match on the "cross" key, and no file is
	 * read even for "online". Flower, car, firefly, ghost, online and any unknown or empty value
	 * all give flower_circle_cross, so only lamp, fire, pumpkin, santa and baloon produce other
	 * images.
	 */
	public static Bitmap getCrossBitmap(Context ctx) {

		Bitmap bitmap = null;

		String crossSource = getPreferences(ctx).getString("cross", "");
		
		if (crossSource.equalsIgnoreCase("flower")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_cross);
		} else if (crossSource.equalsIgnoreCase("car")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_cross);
		} else if (crossSource.equalsIgnoreCase("lamp")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.lamp_crossbtn);
		} else if (crossSource.equalsIgnoreCase("firefly")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_cross);
		} else if (crossSource.equalsIgnoreCase("ghost")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_cross);
		} else if (crossSource.equalsIgnoreCase("fire")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.fire_circle_cross);
		} else if (crossSource.equalsIgnoreCase("pumpkin")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.cross);
		} else if (crossSource.equalsIgnoreCase("online")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_cross);
		} else if (crossSource.equalsIgnoreCase("santa")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.white_ic_action_cancel);
		} else if (crossSource.equalsIgnoreCase("baloon")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.white_ic_action_accept);
		} else {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_cross);
		}
		return bitmap;

	}


	/**
	 * Same lookup scheme for the tick image. Only lamp, which gives lamp_crossbtn, the same
	 * drawable the cross uses for lamp, and pumpkin, which gives ticksymbol, differ from
	 * flower_circle_tick, and any unknown or empty value also falls to flower_circle_tick.
	 */
	public static Bitmap getTickBitmap(Context ctx) {

		Bitmap bitmap = null;

		String tickSource = "";

		tickSource = getPreferences(ctx).getString("tick", "");
		
		if (tickSource.equalsIgnoreCase("flower")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.flower_circle_tick);
			
		} 
		else if (tickSource.equalsIgnoreCase("car")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		} 
		else if (tickSource.equalsIgnoreCase("ghost")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		} 
		else if (tickSource.equalsIgnoreCase("lamp")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.lamp_crossbtn);
		} else if (tickSource.equalsIgnoreCase("firefly")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		} else if (tickSource.equalsIgnoreCase("online")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		}  else if (tickSource.equalsIgnoreCase("fire")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		} else if (tickSource.equalsIgnoreCase("pumpkin")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.ticksymbol);
		} else if (tickSource.equalsIgnoreCase("santa")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		} else if (tickSource.equalsIgnoreCase("baloon")) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		} else {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.flower_circle_tick);
		}
		return bitmap;

	}
}

package com.peldevia.colortextmessageslite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;

/**
 * App-wide state kept in static fields and shared between screens and AviaryHelper. Values last as
 * long as the process and start at the defaults below.
 */
public class GlobalColorTextMessages {

	// Shared Preference Name.
	public static final String PREFS_NAME = "color_text_prefs";

	// Default Color.
	public static int selectedTextColor = Color.BLACK;
	/**
	 * By default the text is black on white. With chkBackground = 1 the background starts as a
	 * colour, not an image.
	 */
	public static int selectedBGColor = Color.WHITE;

	public static int selectedGlowShadowColor = Color.BLACK;

	// Default font Family.
	public static String selectedTypeface = "Arial";

	// Default font Size.
	public static String selectedSize = "18";
	
	// Default glow Radius 
	public static int selectedGlowRadius = 0;
	
	// Default Border Width
	public static int selectedBorderWidth = 0;

	// Default Clip Art Image Name. Null is placed, Because nothing is selected
	// at default.
	public static String selectedClipArt = null;

	// Default Background Image Scale Type, in the order of the scale_types array: 0=Center,
	// 1=Center Inside, 2=Center Crop, 3=Fit XY, 4=Fit Center, 5=Fit Start, 6=Fit End
	public static int selectedImgScaleType = 0;

	// Default Background.
	// chkBackground = 1 => Color
	// chkBackground = 2 => Clip Art or Texture, 3 => Photo, 4 => Edited Image

	public static int chkBackground = 1;
	

	// Save final bitmap as a global object.
	public static Bitmap bitmapEditedResult = null;

	// This is obejct to store background image as bitmap to handle all the
	// operations
	public static Bitmap bitmapForBackGround = null;

	// This is object to store editable.
	public static Editable editable = null;
	
	//This is object to store edited bitmap using aviary.
	public static Bitmap bitmapForEditor = null;
	
	public static Bitmap bitmapForEditorBackUp = null;
	
	
	public static final String BORDER_WIDTH = "border_width"; 
	public static final String GLOW_RADIUS = "glow_radius"; 
	public static final String GLOW_SHADOW_COLOR = "glow_shadow_color";
	public static final String CHK_SHADOW = "chk_shadow";
	public static final String IMG_SCALE_TYPE = "img_scale_type";
	
	
	//Adhelper refrence.
	public static AdHelper adHelper = new AdHelper();
	
	//facebook api key
	public static final String FACEBOOK_API_KEY="YOUR_FACEBOOK_API_KEY";
	
	public static final String TWITTER_CONS_KEY="YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONS_SECRET_KEY="YOUR_TWITTER_CONSUMER_SECRET";
	
	public static final String TWIT_PIC_API_KEY="YOUR_TWITPIC_API_KEY";
}

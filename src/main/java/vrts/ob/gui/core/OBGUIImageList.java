/*
 * Holds the GIF file names of the GUI's icons, overlays, wizard artwork and about-box images as
 * public string constants, and gathers 33 of the 38 into the images array. No image is loaded
 * here; the names are only references used by code elsewhere.
 */
package vrts.ob.gui.core;

/**
 * This class is a collection of image identifiers.
 */


public class OBGUIImageList
{

/**
 * Each value is a bare file name with no directory part.
 */
public static final String MENU_ERROR_ICON 		= "VIP_menu_error_16.gif";
public static final String OBGUI_EXCEPTION_ICON = "VIP_console_error_16.gif";


/**
 * OBGUI_SPLASH_SCREEN_IMG and DEFAULT_WIZARD_IMG name the same file, and neither is placed in
 * images.
 */
public static final String OBGUI_SPLASH_SCREEN_IMG = "VIP_frame.gif";


public static final String APP_ICON = "VIP_producticon_16.gif";

public static final String PROPERTIES_ICON = "VIP_properties_16.gif";

public static final String PREFERENCES_ICON = "VIP_preferences_16.gif";

public static final String HELP_ABOUT_ICON = "VIP_help2_16.gif";


public static final String DEFAULT_WIZARD_IMG = "VIP_frame.gif";

public static final String WARNING_OVERLAY = "VIP_warning_16o.gif";

public static final String ERROR_OVERLAY = "VIP_error_16o.gif";

public static final String MESSAGE_OVERLAY = "VIP_info_16o.gif";

public static final String TRANSPARENT_ICON = "VIP_transparent_16.gif";


/**
 * Of these five wizard images, only WIZARD_WATERMARK and WIZARD_BANNER appear in images.
 */
public static final String WIZARD_WATERMARK = "VIP_watermark.gif";
public static final String WIZARD_SF_WATERMARK =  "VIP_wizWater.gif";
public static final String WIZARD_SF_WATERMARK_TALL =  "VIP_wizWaterTall.gif";
public static final String WIZARD_BANNER_WATERMARK_WIDE = "VIP_intWaterWide.gif";
public static final String WIZARD_BANNER = "VIP_veaStamp.gif";



public static final String FOLDER_CLOSED_ICON = "VIP_folder-closed.gif";

public static final String ASCENDING_SORT_ICON = "VIP_ascend_16.gif";
public static final String DESCENDING_SORT_ICON = "VIP_descend_16.gif";

public static final String SIMPLE_PROPERTY_ICON = "";
public static final String RECURSIVE_PROPERTY_ICON = "VIP_recursive_properties_16.gif";
public static final String ARRAY_PROPERTY_ICON = "VIP_array_properties_16.gif";
public static final String TABLE_VIEW_ICON = "VIP_table_view_16.gif";

public static final String CORPORATE_LOGO = "VIP_Veritas_help_logo_about.gif";
public static final String WATERMARK_LOGO = "VIP_aboutWatermark.gif";
public static final String ABOUT_BANNER = "VIP_aboutHeader.gif";
public static final String ABOUT_PRODUCT_NAME = "VIP_aboutProductName.gif";
public static final String PRODUCT_LOGO = "VIP_producticon_32.gif";

public static final String LAUNCH_FRAME_ICON = "VIP_launch_new_frame_action.gif";

// profile icons
public static final String SELECT_PROFILE_ICON = "VIP_select_profile_32.gif";
/**
 * These two constants differ only in the _32 or _16 ending of the file name; both are listed in
 * images.
 */
public static final String MANAGE_PROFILE_ICON_32 = "VIP_manage_profiles_32.gif";
public static final String MANAGE_PROFILE_ICON_16 = "VIP_manage_profiles_16.gif";
public static final String DELETE_PROFILE_ICON = "VIP_delete_profile_32.gif";
public static final String NEW_PROFILE_ICON = "VIP_new_profile_32.gif";
public static final String LOGIN_PROFILE_ICON = "VIP_login_profile_32.gif";
public static final String HOME_ICON = "VIP_home_16.gif";
public static final String CLOSE_TEAROFFS = "VIP_Close_Tearoffs_16.gif";


/**
 * Follows the declaration order of the constants, minus the five noted above. A newly added
 * constant appears here only if it is also listed explicitly.
 */
public static final String images[] =
{
	MENU_ERROR_ICON,
	OBGUI_EXCEPTION_ICON,
	APP_ICON,
	PROPERTIES_ICON,
	PREFERENCES_ICON,
	HELP_ABOUT_ICON,
	WARNING_OVERLAY,
	ERROR_OVERLAY,
	MESSAGE_OVERLAY,
	TRANSPARENT_ICON,
	WIZARD_WATERMARK,
	WIZARD_BANNER,
	FOLDER_CLOSED_ICON,
	ASCENDING_SORT_ICON,
	DESCENDING_SORT_ICON,
	SIMPLE_PROPERTY_ICON,
	RECURSIVE_PROPERTY_ICON,
	ARRAY_PROPERTY_ICON,
	TABLE_VIEW_ICON,
	CORPORATE_LOGO,
	WATERMARK_LOGO,
	ABOUT_BANNER,
	ABOUT_PRODUCT_NAME,
	PRODUCT_LOGO,
	LAUNCH_FRAME_ICON,
    SELECT_PROFILE_ICON,
    MANAGE_PROFILE_ICON_32,
    MANAGE_PROFILE_ICON_16,
    DELETE_PROFILE_ICON,
    NEW_PROFILE_ICON,
    LOGIN_PROFILE_ICON,
    HOME_ICON,
    CLOSE_TEAROFFS
};


}

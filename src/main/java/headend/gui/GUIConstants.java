/*
 * Holds the static sizes for laying out edit and render panels; setConstants stores ten of them
 * and derives the panel sizes, and all are zero until it is called.
 */
package headend.gui;

/** This lets us switch between different editing views */
public class GUIConstants {
	
	protected static int FIELD_HEIGHT_EDIT;
	protected static int BORDER_SIZE_EDIT;
	protected static int LABEL_WIDTH_EDIT;
	protected static int EDIT_WIDTH_EDIT;
	protected static int FONT_SIZE_EDIT;
	protected static int PANEL_HEIGHT_EDIT;
	protected static int PANEL_WIDTH_EDIT;	
	
	protected static int FIELD_HEIGHT_RENDER;
	protected static int BORDER_SIZE_RENDER;
	protected static int LABEL_WIDTH_RENDER;
	protected static int EDIT_WIDTH_RENDER;
	protected static int FONT_SIZE_RENDER;
	protected static int PANEL_HEIGHT_RENDER;
	protected static int PANEL_WIDTH_RENDER;		

public static void setConstants(
	int FIELD_HEIGHT_EDIT1,
	int BORDER_SIZE_EDIT1,
	int LABEL_WIDTH_EDIT1,
	int EDIT_WIDTH_EDIT1,
	int FONT_SIZE_EDIT1,
	int FIELD_HEIGHT_RENDER1,
	int BORDER_SIZE_RENDER1,
	int LABEL_WIDTH_RENDER1,
	int EDIT_WIDTH_RENDER1,
	int FONT_SIZE_RENDER1
)	{

		FIELD_HEIGHT_EDIT = FIELD_HEIGHT_EDIT1;
		BORDER_SIZE_EDIT = BORDER_SIZE_EDIT1;
		LABEL_WIDTH_EDIT = LABEL_WIDTH_EDIT1;
		EDIT_WIDTH_EDIT = EDIT_WIDTH_EDIT1;
		FONT_SIZE_EDIT = FONT_SIZE_EDIT1;
	
		FIELD_HEIGHT_RENDER = FIELD_HEIGHT_RENDER1;
		BORDER_SIZE_RENDER = BORDER_SIZE_RENDER1;
		LABEL_WIDTH_RENDER = LABEL_WIDTH_RENDER1;
		EDIT_WIDTH_RENDER = EDIT_WIDTH_RENDER1;
		FONT_SIZE_RENDER = FONT_SIZE_RENDER1;
	
		// Panel height is the field plus a border above and below: field 20 and border 2 give 24.
		PANEL_HEIGHT_EDIT =  
			FIELD_HEIGHT_EDIT+2*BORDER_SIZE_EDIT;
		// Panel width is label plus edit plus three borders (left, between, right): 100 + 150 +
		// 3·2 = 256.
		PANEL_WIDTH_EDIT = 
			LABEL_WIDTH_EDIT+EDIT_WIDTH_EDIT+3*BORDER_SIZE_EDIT;
		PANEL_HEIGHT_RENDER =  
			FIELD_HEIGHT_RENDER+2*BORDER_SIZE_RENDER;
		PANEL_WIDTH_RENDER = 
			LABEL_WIDTH_RENDER+EDIT_WIDTH_RENDER+3*BORDER_SIZE_RENDER;


	}



}

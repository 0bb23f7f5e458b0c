/*
 * Renders a one-line menu label into a new bitmap by copying glyph cells from a bitmap-font sprite
 * sheet, optionally after an icon cut from a separate icon sheet. menuImageCreator sizes the
 * bitmap from the text length and font, picks the sheet, and draws the icon. It then walks the
 * text, where a fall-through switch turns each character into a cell index that selects a corner
 * in en_font_offset or title_font_offset. Each cell is drawn by clipping the canvas to the
 * destination rectangle and shifting the whole sheet so only that cell shows. The static tables
 * are only read.
 */
package com.PelvoDor.international.PacMan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Builds menu label images from bitmap fonts and icons.
 *
 */
public class MenuImageFactory {
    /**
     * Selects the glyph sheet and cell size: FONT_NORMAL uses 11x18 cells, and any other value
     * takes the title path with 14x23 cells.
     */
    public static final int FONT_NORMAL = 0;
    public static final int FONT_TITLE = 1;

    /**
     * Indexes into icon_offset. ICON_IPOD is drawn as ICON_WHITEGHOST, and ICON_NONE means no icon
     * column is reserved in the bitmap.
     */
    public static final int ICON_BLUEGHOST = 0;
    public static final int ICON_WHITEGHOST = 1;
    public static final int ICON_INKY = 2;
    public static final int ICON_PINKY = 3;
    public static final int ICON_BLINKY = 4;
    public static final int ICON_CLYDE = 5;
    public static final int ICON_DEATH = 6;
    public static final int ICON_PACMAN = 7;
    public static final int ICON_IPOD = 8;
    public static final int ICON_GRAPES = 9;
    public static final int ICON_APPLE = 10;
    public static final int ICON_PEACH = 11;
    public static final int ICON_STRAWBERRY = 12;
    public static final int ICON_CHERRY = 13;
    public static final int ICON_GALEXIAN = 14;
    public static final int ICON_POWERPELLET = 15;
    public static final int ICON_BELL = 16;
    public static final int ICON_KEY = 17;
    public static final int ICON_ARROW_LEFT = 18;
    public static final int ICON_ARROW_RIGHT = 19;
    public static final int ICON_ARROW_LEFT_GOLD = 20;
    public static final int ICON_ARROW_RIGHT_GOLD = 21;
    public static final int ICON_NONE = -1;
    

    private static final int GFONT_UI_ICON_X               = 0;
    private static final int GFONT_UI_ICON_Y               = 0;
    /**
     * These cell widths and heights set the bitmap size, the pen advance per character and each
     * clip rectangle.
     */
    private static final int GFONT_UI_ICON_W               = 23;
    private static final int GFONT_UI_ICON_H               = 23;

    private static final int GFONT_EN_FONT_X               = 0;
    private static final int GFONT_EN_FONT_Y               = 0;
    private static final int GFONT_EN_FONT_W               = 11;
    private static final int GFONT_EN_FONT_H               = 18;

    private static final int GFONT_TITLE_FONT_X            = 0;
    private static final int GFONT_TITLE_FONT_Y            = 0;
    private static final int GFONT_TITLE_FONT_W            = 14;
    private static final int GFONT_TITLE_FONT_H            = 23;


    /**
     * Top-left corner of each glyph cell in the normal font sheet, indexed by texNo from the
     * switch below. There are 16 cells per row, 11 pixels apart across and 18 down, so index 18 is
     * {22,18}; the 94 entries cover texNo 0 to 93.
     */
    private static int[][] en_font_offset   = {
            {0,  0}, {11,  0}, {22,  0}, {33,  0}, {44,  0}, {55,  0}, {66,  0}, {77,  0},
            {88,  0}, {99,  0}, {110,  0}, {121,  0}, {132,  0}, {143,  0}, {154,  0}, {165,  0},
            {0, 18}, {11, 18}, {22, 18}, {33, 18}, {44, 18}, {55, 18}, {66, 18}, {77, 18},
            {88, 18}, {99, 18}, {110, 18}, {121, 18}, {132, 18}, {143, 18}, {154, 18}, {165, 18},
            {0, 36}, {11, 36}, {22, 36}, {33, 36}, {44, 36}, {55, 36}, {66, 36}, {77, 36},
            {88, 36}, {99, 36}, {110, 36}, {121, 36}, {132, 36}, {143, 36}, {154, 36}, {165, 36},
            {0, 54}, {11, 54}, {22, 54}, {33, 54}, {44, 54}, {55, 54}, {66, 54}, {77, 54},
            {88, 54}, {99, 54}, {110, 54}, {121, 54}, {132, 54}, {143, 54}, {154, 54}, {165, 54},
            {0, 72}, {11, 72}, {22, 72}, {33, 72}, {44, 72}, {55, 72}, {66, 72}, {77, 72},
            {88, 72}, {99, 72}, {110, 72}, {121, 72}, {132, 72}, {143, 72}, {154, 72}, {165, 72},
            {0, 90}, {11, 90}, {22, 90}, {33, 90}, {44, 90}, {55, 90}, {66, 90}, {77, 90},
            {88, 90}, {99, 90}, {110, 90}, {121, 90}, {132, 90}, {143, 90}
    };

    /**
     * Cell corners for the title sheet, 16 per row at 14 by 23 pixels. Its 78 entries are read at
     * texNo minus 16, so '@' (texNo 16) maps to the first cell and Ů (93) to the last.
     */
    private static int[][] title_font_offset = {
            {0,         0}, {14,        0}, {28,        0}, {42,        0}, {56,        0},
            {70,        0}, {84,        0}, {98,        0}, {112,       0}, {126,       0},
            {140,       0}, {154,       0}, {168,       0}, {182,       0}, {196,       0},
            {210,       0}, {0,         23},{14,        23},{28,        23},{42,        23},
            {56,        23},{70,        23},{84,        23},{98,        23},{112,       23},
            {126,       23},{140,       23},{154,       23},{168,       23},{182,       23},
            {196,       23},{210,       23},{0,         46},{14,        46},{28,        46},
            {42,        46},{56,        46},{70,        46},{84,        46},{98,        46},
            {112,       46},{126,       46},{140,       46},{154,       46},{168,       46},
            {182,       46},{196,       46},{210,       46},{0,         69},{14,        69},
            {28,        69},{42,        69},{56,        69},{70,        69},{84,        69},
            {98,        69},{112,       69},{126,       69},{140,       69},{154,       69},
            {168,       69},{182,       69},{196,       69},{210,       69},{0,         92},
            {14,        92},{28,        92},{42,        92},{56,        92},{70,        92},
            {84,        92},{98,        92},{112,       92},{126,       92},{140,       92},
            {154,       92},{168,       92},{182,       92},
    };

    /**
     * Icon cell corners at 23-pixel spacing; the rows hold 7, 11 and 4 entries, so indices 0 to 21
     * line up with the ICON_ constants.
     */
    private static int[][] icon_offset = {
            {0,  0}, {23,  0}, {46,  0}, {69,  0}, {92,  0}, {115,  0}, {138,  0},
            {0, 23}, {23, 23}, {46, 23}, {69, 23}, {92, 23}, {115, 23}, {138, 23},
            {161, 23}, {184, 23}, {207, 23}, {230, 23},
            {0, 46}, {23, 46}, {46, 46}, {69, 46},
    };
	
	/**
	 * Returns the rendered label as a drawable wrapping a fresh ARGB_8888 bitmap. text must be
	 * non-null because its length sizes the bitmap. An empty string with no icon gives zero width,
	 * which Bitmap.createBitmap rejects with an exception.
	 */
	public static Drawable menuImageCreator(Activity activity,int fontNo, int iconNo, String text){

		final Canvas canvas;
        Drawable iconImg = null;
		final Bitmap bitmap;

		// Width is one cell per character. With an icon the height becomes the icon's 23 pixels,
		// and 38 extra pixels hold a 10-pixel left margin, the icon and a 5-pixel gap. For
		// example, "PLAY" gives 44x18 without an icon and 82x23 with one.
		if(fontNo == FONT_NORMAL){
			if(iconNo == ICON_NONE){
				bitmap = Bitmap.createBitmap(text.length() * GFONT_EN_FONT_W, GFONT_EN_FONT_H, Bitmap.Config.ARGB_8888);
			}
			else{
				bitmap = Bitmap.createBitmap(text.length() * GFONT_EN_FONT_W + GFONT_UI_ICON_W + 15, GFONT_UI_ICON_H, Bitmap.Config.ARGB_8888);
			}
		}
		else{
			bitmap = Bitmap.createBitmap(text.length() * GFONT_TITLE_FONT_W, GFONT_TITLE_FONT_H, Bitmap.Config.ARGB_8888);
		}
        canvas = new Canvas(bitmap);
        
		final Paint paint = new Paint();
		final Drawable fontImg;

		if(fontNo == FONT_NORMAL){
			fontImg = activity.getResources().getDrawable(R.drawable.gad_img_en_font);
		}
		else{
			fontImg = activity.getResources().getDrawable(R.drawable.gad_img_title_font);
		}

		if(iconNo != ICON_NONE){
			iconImg = activity.getResources().getDrawable(R.drawable.gad_img_ui);
		}
		

		final int f_width;
		if (fontNo == FONT_NORMAL) {
			f_width = GFONT_EN_FONT_W;
		} else {
			f_width = GFONT_TITLE_FONT_W;
		}

		final int f_height;
		if (fontNo == FONT_NORMAL) {
			f_height = GFONT_EN_FONT_H;
		} else {
			f_height = GFONT_TITLE_FONT_H;
		}

		// Centring uses leftover width, which is zero for the exact-fit bitmaps above, so the text
		// starts at x=0. The icon layout starts at x=10 instead.
		int f_indent_x = 0;
		if (fontNo == FONT_TITLE) {
			f_indent_x = (canvas.getWidth() - text.length() * GFONT_TITLE_FONT_W)/2;
		} else {
			if(fontNo == FONT_NORMAL && iconNo == ICON_NONE){
				f_indent_x = (canvas.getWidth() - text.length() * GFONT_EN_FONT_W)/2;
			}
			else{
				f_indent_x = 5*2;
			}
		}

		//ICONを出力する
		if(iconNo != ICON_NONE){
			final int i_width  = GFONT_UI_ICON_W;
			final int i_height  = GFONT_UI_ICON_H;
			// With an icon the width leaves exactly 10+23+5 pixels before the text, so the icon
			// begins at the left margin.
			final int i_indent_x  = f_indent_x;
			final int i_indent_y  = (canvas.getHeight() - i_height) / 2;
			try {
                // Clips to the 23x23 icon cell, then offsets the whole sheet so the chosen cell's
                // corner lands on (i_indent_x, i_indent_y). For example, ICON_PACMAN's {0,23} puts
                // the sheet's top-left at (10,-23). An index outside icon_offset throws and is
                // swallowed, which leaves the cell blank.
                canvas.clipRect(i_indent_x,     i_indent_y,
                                        i_indent_x + i_width, i_indent_y + i_height);
                if(iconNo==ICON_IPOD){
                	//ipodはwhite ghost
                	iconNo=ICON_WHITEGHOST;
                }
                iconImg.setBounds(
                        i_indent_x-icon_offset[iconNo][0],          i_indent_y-icon_offset[iconNo][1],
                        i_indent_x-icon_offset[iconNo][0]+iconImg.getIntrinsicWidth(), i_indent_y-icon_offset[iconNo][1]+iconImg.getIntrinsicHeight());
                iconImg.draw(canvas);
                // The REPLACE clip restores the full bitmap, because the icon clip above
                // intersected it down to the icon cell.
                canvas.clipRect(      0,0,canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
            } catch(Exception e) {
            }
            // Text begins after the icon and a 5-pixel gap: 10+23+5 = 38.
            f_indent_x = f_indent_x + i_width + 5;

		}
		
		final int line_start_x = f_indent_x;

		// Glyphs are centred vertically; with an icon the 18-pixel font sits at (23-18)/2 = 2.
		int y_base = (canvas.getHeight()         - f_height) / 2;
		
        for(int i=0; i<text.length(); i++){
        	
			// Starting at -1, a matched character runs every texNo++ from its label down to case
			// 48, so its index is the number of groups below it. That gives '0'=0, '9'=9, '@'=16,
			// 'A'/'a'=17, 'Z'=42 and Ů/ů=93. Upper and lower case share a group, and so share a
			// glyph.
			int texNo = -1;

			// each glyph falls through the cases below it, so its index counts up from '0'
			switch(text.codePointAt(i)){

			// Inserting a new group shifts the index of every group above it by one, so the order
			// here must match the cell order in the sheets and offset tables.
			case 366: //Ů
			case 367: //ů
				texNo++;
            case 344: //Ř
            case 345: //ř
                texNo++;
            case 268: //Č
            case 269: //č
                texNo++;
            case 381: //Ž
            case 382: //ž
                texNo++;
            case 352: //Š
            case 353: //š
                texNo++;
            case 282: //Ě
            case 283: //ě
                texNo++;
			case 47: ///
                texNo++;
            case 338: //Œ
            case 339: //œ
                texNo++;
			case 191: //¿
                texNo++;
            case 223: //ß
                texNo++;
            case 222: //Þ
            case 254: //þ
                texNo++;
            case 221: //Ý
            case 253: //ý
                texNo++;
            case 220: //Ü
            case 252: //ü
                texNo++;
            case 219: //Û
            case 251: //û
                texNo++;
            case 218: //Ú
            case 250: //ú
                texNo++;
            case 217: //Ù
            case 249: //ù
                texNo++;
            case 216: //Ø
            case 248: //ø
                texNo++;
            case 214: //Ö
            case 246: //ö
                texNo++;
            case 213: //Õ
            case 245: //õ
                texNo++;
            case 212: //Ô
            case 244: //ô
                texNo++;
            case 211: //Ó
            case 243: //ó
                texNo++;
            case 210: //Ò
            case 242: //ò
                texNo++;
            case 209: //Ñ
            case 241: //ñ
                texNo++;
            case 208: //Ð
            case 240: //ð
                texNo++;
            case 207: //Ï
            case 239: //ï
                texNo++;
            case 206: //Î
            case 238: //î
                texNo++;
            case 205: //Í
            case 237: //í
                texNo++;
            case 204: //Ì
            case 236: //ì
                texNo++;
            case 203: //Ë
            case 235: //ë
                texNo++;
            case 202: //Ê
            case 234: //ê
                texNo++;
            case 201: //É
            case 233: //é
                texNo++;
            case 200: //È
            case 232: //è
                texNo++;
            case 199: //Ç
            case 231: //ç
                texNo++;
            case 198: //Æ
            case 230: //æ
                texNo++;
            case 197: //Å
            case 229: //å
                texNo++;
            case 196: //Ä
            case 228: //ä
                texNo++;
            case 195: //Ã
            case 227: //ã
                texNo++;
            case 194: //Â
            case 226: //â
                texNo++;
            case 193: //Á
            case 225: //á
                texNo++;
            case 192: //À
            case 224: //à
                texNo++;
            case 34: //"
                texNo++;
            case 45: //-
                texNo++;
            case 44: //,
                texNo++;
            case 38: //&
                texNo++;
            case 46: //.
                texNo++;
            case 1:
                texNo++;
            case 95: //_
                texNo++;
            case 94: //^
                texNo++;
            case 93: //]
                texNo++;
            case 92: //\
                texNo++;
            case 91: //[
                texNo++;
            case 90: //Z
            case 122://z
                texNo++;
            case 89: //Y
            case 121://y
                texNo++;
            case 88: //X
            case 120://x
                texNo++;
            case 87: //W
            case 119://w
                texNo++;
            case 86: //V
            case 118://v
                texNo++;
            case 85: //U
            case 117://u
                texNo++;
            case 84: //T
            case 116://t
                texNo++;
            case 83: //S
            case 115://s
                texNo++;
            case 82: //R
            case 114://r
                texNo++;
            case 81: //Q
            case 113://q
                texNo++;
            case 80: //P
            case 112://p
                texNo++;
            case 79: //O
            case 111://o
                texNo++;
            case 78: //N
            case 110://n
                texNo++;
            case 77: //M
            case 109://m
                texNo++;
            case 76: //L
            case 108://l
                texNo++;
            case 75: //K
            case 107://k
                texNo++;
            case 74: //J
            case 106://j
                texNo++;
            case 73: //I
            case 105://i
                texNo++;
            case 72: //H
            case 104://h
                texNo++;
            case 71: //G
            case 103://g
                texNo++;
            case 70: //F
            case 102://f
                texNo++;
            case 69: //E
            case 101://e
                texNo++;
            case 68: //D
            case 100://d
                texNo++;
            case 67: //C
            case 99: //c
                texNo++;
            case 66: //B
            case 98: //b
                texNo++;
            case 65: //A
            case 97: //a
                texNo++;
            case 64: //@
                texNo++;
            case 63: //?
                texNo++;
            case 62: //>
                texNo++;
            case 61: //=
                texNo++;
            case 60: //<
                texNo++;
            case 59: //;
                texNo++;
            case 58: //:
                texNo++;
            case 57: //9
                texNo++;
            case 56: //8
                texNo++;
            case 55: //7
                texNo++;
            case 54: //6
                texNo++;
            case 53: //5
                texNo++;
            case 52: //4
                texNo++;
            case 51: //3
                texNo++;
            case 50: //2
                texNo++;
            case 49: //1
                texNo++;
            case 48: //0
                texNo++;
            
            // The title sheet begins at '@', so the index is shifted down by 16. Characters below
            // '@' give a negative index, and the catch swallows the resulting exception, leaving a
            // blank cell while the pen still advances.
            if (fontNo == FONT_TITLE) {
                texNo -= 16;
                try {
	                // The REPLACE clip limits drawing to this glyph's cell, and setBounds offsets
	                // the whole sheet so the cell's corner lands at (f_indent_x, y_base). For
	                // example, 'B' (texNo 18, offset {22,18}) places the sheet's top-left at
	                // (f_indent_x-22, y_base-18).
	                canvas.clipRect(f_indent_x,              y_base,
	                                f_indent_x + f_width,     y_base + f_height, Region.Op.REPLACE);
	                fontImg.setBounds(
	                        f_indent_x-title_font_offset[texNo][0],          y_base-title_font_offset[texNo][1],
	                        f_indent_x-title_font_offset[texNo][0]+fontImg.getIntrinsicWidth(), y_base-title_font_offset[texNo][1]+fontImg.getIntrinsicHeight());
	                fontImg.draw(canvas);
                } catch(Exception e) {
                }
            } else {
            	try {
	                canvas.clipRect(f_indent_x,              y_base,
	                                f_indent_x + f_width,     y_base + f_height, Region.Op.REPLACE);
	                fontImg.setBounds(
	                        f_indent_x-en_font_offset[texNo][0],          y_base-en_font_offset[texNo][1],
	                        f_indent_x-en_font_offset[texNo][0]+fontImg.getIntrinsicWidth(), y_base-en_font_offset[texNo][1]+fontImg.getIntrinsicHeight());
	                fontImg.draw(canvas);
            	} catch(Exception e) {
            	}
            }

	            // This advance and break run only for characters matched by the glyph labels; the
	            // cases below move the pen without drawing.
	            f_indent_x += f_width;
	            break;

            case 32: //space
            	// Space draws nothing and moves one cell of the active font, the same distance as
            	// f_width.
            	if(fontNo == FONT_NORMAL){
            		f_indent_x += GFONT_EN_FONT_W;
            	}
            	else{
            		f_indent_x += GFONT_TITLE_FONT_W;
            	}
	            break;
            
            case 9: //  case '¥t':
            	// Tab skips four cells.
            	f_indent_x += f_width * 4;
	            break;
            case 10: //  case '¥n':
            	// Newline returns to the first text column, after any icon, and moves down one
            	// glyph row.
            	f_indent_x = line_start_x;
                    y_base += f_height;
                break;

            default:
	            // Any other character leaves one blank cell.
	            f_indent_x += f_width;

			}
		}

  
        // Resets the clip to the whole bitmap before it is wrapped in the returned drawable.
        canvas.clipRect(      0,0,canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
        return new BitmapDrawable(bitmap).getCurrent();
	}

}

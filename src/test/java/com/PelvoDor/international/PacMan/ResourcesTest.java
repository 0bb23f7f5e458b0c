/*
 * Under Robolectric, these tests check that the app's resources resolve correctly. Every file in
 * the drawable, raw and layout folders, and every name in strings.xml and ids.xml, is passed to
 * check, which looks up the id through reflection on R and asks Resources to confirm it in both
 * directions. A second test scans the app's Java sources for drawable and raw references and runs
 * the same check on each one. A third test renders five characters in the title font and requires
 * every pair of bitmaps to differ.
 */
package com.PelvoDor.international.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/** Every shipped resource has the id R.java gives it: the code is compiled with those ids. */
	@Test
	public void everyShippedResourceHasItsRJavaId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (String type : new String[] {"drawable", "raw", "layout"}) {
			for (File file : new File("src/main/res/" + type).listFiles()) {
				// Everything from the first dot onwards is dropped, so "ghost.9.png" becomes the
				// resource name "ghost".
				checked += check(res, type, file.getName().replaceFirst("\\..*", ""));
			}
		}
		for (String[] values : new String[][] {{"string", "strings.xml", "<string name=\"(\\w+)\""},
				{"id", "ids.xml", "name=\"(\\w+)\""}}) {
			String xml = new String(Files.readAllBytes(new File("src/main/res/values/" + values[1]).toPath()), "UTF-8");
			Matcher names = Pattern.compile(values[2]).matcher(xml);
			while (names.find()) {
				checked += check(res, values[0], names.group(1));
			}
		}
		// Requiring more than 250 checks makes the test fail when the folders or patterns match
		// almost nothing, instead of passing vacuously.
		assertTrue(checked > 250);
	}

	/** Every image and sound the code loads is shipped. */
	@Test
	public void everyImageAndSoundTheCodeLoadsIsShipped() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (File source : new File("src/main/java/com/PelvoDor/international/PacMan").listFiles()) {
			// R.java is skipped so that only references in the other sources count as loads.
			if (source.getName().equals("R.java")) {
				continue;
			}
			Matcher used = Pattern.compile("R\\.(drawable|raw)\\.(\\w+)")
					.matcher(new String(Files.readAllBytes(source.toPath()), "UTF-8"));
			while (used.find()) {
				check(res, used.group(1), used.group(2));
			}
		}
	}

	/** The title font draws the last characters of its sheet, the slash and Czech letters, each from its own cell. */
	@Test
	public void titleFontDrawsEachCharacterFromItsOwnCell() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] chars = {"\u0152", "/", "\u011a", "\u0158", "\u016e"};
		Bitmap[] glyphs = new Bitmap[chars.length];
		for (int i = 0; i < chars.length; i++) {
			glyphs[i] = ((BitmapDrawable)MenuImageFactory.menuImageCreator(activity, MenuImageFactory.FONT_TITLE, MenuImageFactory.ICON_NONE, chars[i])).getBitmap();
			// Each glyph is compared with every earlier one, so all 10 pairs of the five
			// characters are checked.
			for (int j = 0; j < i; j++) {
				assertFalse(chars[i] + " looks like " + chars[j], glyphs[i].sameAs(glyphs[j]));
			}
		}
	}

	private static int check(Resources res, String type, String name) throws Exception {
		// The type selects the nested class, as in R$drawable; getField throws when the name has
		// no field, which fails the test.
		Class<?> rClass = Class.forName(R.class.getName() + "$" + type);
		int id = rClass.getField(name).getInt(null);
		// The id must map back to the same entry name, and a lookup by name and type must return
		// that same id.
		assertEquals(type + "/" + name, name, res.getResourceEntryName(id));
		assertEquals(type + "/" + name, id, res.getIdentifier(name, type, RuntimeEnvironment.getApplication().getPackageName()));
		return 1;
	}
}

/*
 * Tests the generated R class against the resources Robolectric loads for the application, using
 * its application context and Resources shared by every test. One test walks each nested R class
 * by reflection and checks that every constant resolves to a resource of that type and name. The
 * others load concrete strings, arrays, layouts, animations, the icon drawable and the splash
 * theme and check what comes back, and one checks that an unknown id throws.
 */
package uk.co.welmedor.rougeoreader.tpnw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    /**
     * Each test gets a fresh instance, so these fields are rebuilt per test from Robolectric's
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantNamesItsOwnPackagedResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The nested class's simple name must equal the resource type, so a constant in
                // R.string must resolve to type "string"; the field name is the failure message.
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                // Entry names may contain dots, so the style entry Theme.Splash becomes
                // Theme_Splash and matches the field R.style.Theme_Splash.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void manifestTakesLabelAndIconFromResources() {
        assertEquals(R.string.app_name, context.getApplicationInfo().labelRes);
        assertEquals(R.drawable.icon, context.getApplicationInfo().icon);
    }

    @Test
    public void stringsAndArraysGiveTheirTexts() {
        assertEquals("Metric", resources.getString(R.string.Settings_units_metric));
        assertArrayEquals(new String[] {"Metric", "Imperial"}, resources.getStringArray(R.array.units_array));
    }

    @Test
    public void everyLayoutInflatesAndHoldsEveryViewId() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> roots = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // A throwaway parent with attachToRoot false lets the root's layout attributes resolve
            // without attaching the view.
            roots.add(inflater.inflate(layout.getInt(null), new FrameLayout(context), false));
        }
        for (Field field : R.id.class.getFields()) {
            int id = field.getInt(null);
            // Each id must appear in at least one inflated layout, so an id that no layout
            // declares fails with its field name.
            assertTrue(field.getName(), roots.stream().anyMatch(root -> root.findViewById(id) != null));
        }
        View settings = inflater.inflate(R.layout.settings, null);
        assertTrue(settings.findViewById(R.id.unitsSpinner) instanceof Spinner);
        assertTrue(settings.findViewById(R.id.btnSaveSettings) instanceof Button);
    }

    @Test
    public void animsLoad() {
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.fade_in) instanceof AlphaAnimation);
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.push_out) instanceof TranslateAnimation);
    }

    @Test
    public void drawableLoads() {
        assertTrue(context.getDrawable(R.drawable.icon) instanceof BitmapDrawable);
    }

    @Test
    public void splashThemeShowsSplashDrawable() {
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(R.style.Theme_Splash, true);
        TypedArray values = theme.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        // With a default of 0, an unset windowBackground returns 0 and fails the comparison.
        assertEquals(R.drawable.splash, values.getResourceId(0, 0));
        values.recycle();
    }

    @Test
    public void numberOutsideRThrowsNotFound() {
        // Only the thrown exception type is checked here, not its message.
        assertThrows(Resources.NotFoundException.class, () -> resources.getString(0x7f05ffff));
    }
}

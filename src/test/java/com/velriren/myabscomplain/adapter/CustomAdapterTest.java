package com.velriren.myabscomplain.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velriren.myabs.abscomplainpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: rows of a name and an image; tapping a row toasts its name. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {

    @Test
    public void rowsShowNameAndImageAndToastTheName() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        CustomAdapter adapter = new CustomAdapter(activity, new String[]{"Electrical", "Civil"},
                new int[]{R.drawable.category, R.drawable.vishal});
        list.setAdapter(adapter);
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(1, null, list);
        assertEquals("Civil", ((TextView) row.findViewById(R.id.tvLanguage)).getText().toString());
        ImageView image = row.findViewById(R.id.imgLanguage);
        assertEquals(R.drawable.vishal, shadowOf(image.getDrawable()).getCreatedFromResId());

        row.performClick();
        assertEquals("Civil", ShadowToast.getTextOfLatestToast());
    }
}

package com.prisario.photoeditor.view.collage.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TemplateHelperTest {

    /**
     * Every photo count from 1 to 18 has a shape template and two plain ones (the home screen's
     * love list draws two plain templates per count), with one cell per photo inside the canvas.
     */
    @Test
    public void everyPhotoCountHasPlainAndShapeTemplatesWithItsCells() {
        Set<String> thumbs = new HashSet<>();
        int total = 0;
        for (int count = 1; count <= 18; count++) {
            List<Template> templates = TemplateHelper.get().getTemplatesByPhotoSize(count);
            int plain = 0;
            int shaped = 0;
            for (Template template : templates) {
                assertEquals(count, template.getCells().size());
                for (RectF cell : template.getCells()) {
                    assertTrue(cell.left >= 0 && cell.top >= 0 && cell.right <= 1 && cell.bottom <= 1 && !cell.isEmpty());
                }
                assertTrue(thumbs.add(template.getThumbPath()));
                if (template.getShapePath() == null) {
                    plain++;
                } else {
                    shaped++;
                }
            }
            assertTrue(plain >= 2 && shaped >= 1);
            total += templates.size();
        }
        assertEquals(total, TemplateHelper.get().getTemplatesByPhotoSize(0).size());
    }
}

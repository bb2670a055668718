/*
 * Gives every calendar day the same selection drawable and default text colour. shouldDecorate
 * accepts any day, and decorate applies a drawable and a colour span that are resolved once from
 * resources.
 */
package app.calendar.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import androidx.core.content.ContextCompat;

import es.velvitro.savia.R;

public class AllDaysDecorator implements DayViewDecorator {
    private final Drawable drawable;
    private final int color;

    /**
     * Resources are resolved once here, so decorate, which is called for each decorated day,
     * reuses the same drawable and colour instead of loading them again.
     */
    public AllDaysDecorator(Activity activity) {
        drawable = ContextCompat.getDrawable(activity, R.drawable.selector_calendar);
        color = ContextCompat.getColor(activity, R.color.text_color_default);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
        view.addSpan(new ForegroundColorSpan(color));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

}

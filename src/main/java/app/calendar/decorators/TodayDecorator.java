/*
 * Marks the current date with the calendar selection drawable and the default text colour. The
 * date is captured in the constructor, and shouldDecorate also compares each day against the live
 * current date.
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

public class TodayDecorator implements DayViewDecorator {
    private final Drawable drawable;
    private final int textColor;
    private final CalendarDay today;

    public TodayDecorator(Activity activity) {
        drawable = ContextCompat.getDrawable(activity, R.drawable.selector_calendar);
        today = CalendarDay.today();
        textColor = ContextCompat.getColor(activity, R.color.text_color_default);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
        view.addSpan(new ForegroundColorSpan(textColor));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Both tests must pass. Example: for a decorator built on day X, day X matches while the
        // clock still says X. After midnight, X fails the second test and X+1 fails the first, so
        // no day is decorated until a new decorator is built.
        return day.equals(today) && day.equals(CalendarDay.today());
    }
}

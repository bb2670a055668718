/*
 * Highlights at most one calendar day, the one stored by setSelectedDay, with a one-day selection
 * drawable and a colour span. The drawable and colour are resolved once in the constructor, and
 * shouldDecorate compares each day against the stored day.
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

public class SelectedDayDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private final int color;
    private CalendarDay selectedDay;

    public SelectedDayDecorator(Activity activity) {
        drawable = ContextCompat.getDrawable(activity, R.drawable.selector_calendar_one_day);
        color = ContextCompat.getColor(activity, R.color.color_04);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
        view.addSpan(new ForegroundColorSpan(color));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Until setSelectedDay is called, selectedDay is null and equals returns false, so no day
        // is decorated. Passing null to setSelectedDay clears the highlight the same way.
        return day.equals(selectedDay);
    }

    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
    }

}

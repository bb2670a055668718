package app.calendar.decorators;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import androidx.core.content.ContextCompat;

import es.velvitro.savia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Disables and recolours every day but the enabled ones.
 */
public class DisabledDaysDecorator implements DayViewDecorator {

    private final int color;
    private List<CalendarDay> enabledDays;

    public DisabledDaysDecorator(Context context) {
        color = ContextCompat.getColor(context, R.color.color_11);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(color));
    }

    /**
     * The list is created on first use. Duplicates are kept, and they do not change the result of
     * contains.
     */
    public void addEnabledDay(CalendarDay item) {
        if (enabledDays == null) {
            enabledDays = new ArrayList<>();
        }
        enabledDays.add(item);
    }

    /**
     * Before the first addEnabledDay no day is decorated. After it, every day outside the list is
     * disabled.
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // every day not in the list is decorated
        return enabledDays != null && !enabledDays.contains(day);
    }
}

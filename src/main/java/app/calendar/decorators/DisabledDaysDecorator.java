package app.calendar.decorators;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import compat.ContextResources;

import es.velvitro.savia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Disables and recolours days. The list holds the days that are left alone, so it works as an
 * exception list.
 */
public class DisabledDaysDecorator implements DayViewDecorator {

    private final int color;
    private List<CalendarDay> disabledDays;

    public DisabledDaysDecorator(Context context) {
        color = ContextResources.getColor(context, R.color.color_11);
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
    public void addDisabledDay(CalendarDay item) {
        if (disabledDays == null) {
            disabledDays = new ArrayList<>();
        }
        disabledDays.add(item);
    }

    /**
     * Before the first addDisabledDay no day is decorated. After it, every day outside the list is
     * disabled.
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // every day not in the list is decorated
        return disabledDays != null && !disabledDays.contains(day);
    }
}

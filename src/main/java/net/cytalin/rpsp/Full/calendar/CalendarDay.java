package net.cytalin.rpsp.Full.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.cytalin.rpsp.Full.R;

/**
 * One day of the reading plan. setDate fills every derived field, so call it before using the
 * getters.
 */
public class CalendarDay {

    private String title;
    private boolean checked;
    private int ballColor;
    private String bookId;
    private String chapterId;
    private String monthName;
    private String weekdayName;
    private int weekInMonth;
    private Date date;
    private int dayOfMonth;
    private boolean today;

    /**
     * timestamp is in milliseconds. Names follow the default locale, and fields follow the default
     * time zone.
     */
    public void setDate(long timestamp) {
        date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        /*
         * Pega o numero do dia atual::dia
         * */
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        /*
         * Ocorrência do dia da semana dentro do mês
         * */
        weekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        /*
         * Formata do diaa da semana EEEE ===== (sabado, domingo...)
         * */
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

        /*
         * O nome do mes dependerá se o dia estiver dentro do ano em curso:: Setembro, Dezembro...
         * Obs: se for de outro ano, usa o mês abreviado e o ano
         * */
        weekdayName = sdf.format(date);
        // In the current year only the full month name is shown. Other years get the short month
        // followed by a four-digit year.
        sdf = Calendar.getInstance().get(Calendar.YEAR) == calendar.get(Calendar.YEAR) ? new SimpleDateFormat("MMMM") : new SimpleDateFormat("MMM, yyyy");
        monthName = sdf.format(date);

        /*
         * Compara o dia com o horário atual do sistema e então informa
         * as cores adequadas
         * */
        ballColor = calendar.getTimeInMillis() < System.currentTimeMillis() ? R.drawable.ball_red : R.drawable.ball_yellow;

        /*
         * Verifica se a data é o dia atual
         * */
        Calendar now = Calendar.getInstance();
        // This compares only day, month and year, so any time of day counts as today. ballColor
        // compares exact instants, so an entry for today turns red once its time has passed.
        today = calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public String getMonthName() {
        return monthName;
    }

    public boolean isToday() {
        return today;
    }

    public int getBallColor() {
        return ballColor;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}

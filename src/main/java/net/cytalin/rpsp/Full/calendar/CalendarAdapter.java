package net.cytalin.rpsp.Full.calendar;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import net.cytalin.rpsp.Full.R;

/**
 * The list passed in is used as given, and rows follow its order.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

    private List<CalendarDay> days;
    private OnDayClickListener listener;

    public CalendarAdapter(List<CalendarDay> days) {
        this.days = days;
    }

    @Override
    public CalendarAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.DayViewHolder viewHolder, int position) {
        bindDay(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /*
     * Método que define se o dia do livro e capítulo informados foi marcado como lido
     * */
    public void setDayChecked(String book, String chapter, boolean checked) {
        // Linear scan that stops at the first match. If no day matches, nothing changes.
        for (CalendarDay day : days) {
            if (day.getBookId().equals(book) && day.getChapterId().equals(chapter)) {
                day.setChecked(checked);//se marcado o dia contem uma leitura
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public void bindDay(CalendarAdapter.DayViewHolder holder, int position) {
        CalendarDay day = days.get(position);
        // Unchecked days show the ball picked in CalendarDay.setDate: red for past instants,
        // yellow for future ones.
        holder.checkButton.setImageResource(day.isChecked() ? R.drawable.ic_check : day.getBallColor());//se marcado mostra o ícone de check, senão a bola colorida
        holder.bookText.setText(day.getTitle());//capitulo lido
        holder.dateText.setText(day.getWeekdayName());//dia da semana (sabado, domingo...)
        holder.dayText.setText(String.valueOf(day.getDayOfMonth()));//dia(1-31)
        holder.weekdayText.setText(day.getMonthName());//nome do mes (com o ano se não for o ano corrente)
        holder.bookText.setTypeface(null, day.isToday() ? Typeface.BOLD : Typeface.NORMAL);
    }

    /*
     * Método que inserir o dia na lista de dias
     * */
    public void addDay(CalendarDay day, boolean repaint) {
        days.add(day);
        // With repaint false the list only grows. CalendarFragment passes false while loading many
        // days.
        if (repaint) notifyItemInserted(days.size() - 1);
    }

    /*
     * Método que esvazia a lista de dias
     * */
    public void clearDays() {
        days.clear();
    }

    /*
     * Método que infla a visualização do RecyclerView (calendar_row)por meio resource id (recurso id)
     * */
    public DayViewHolder createViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.calendar_row;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new DayViewHolder(view);
    }

    /*
     * Retorna o dia na posição informada
     * */
    public CalendarDay getDay(int position) {
        // position is a list index; an index out of range throws IndexOutOfBoundsException.
        return days.get(position);
    }

    /*
     * Intrfece para você executar a ação quando o usuario interagir com RecyclerView
     * */
    public interface OnDayClickListener {
        /**
         * actionCode is 1 for a row click and 2 for the check button. CalendarFragment switches on
         * exactly these values.
         */
        void onDayClick(View itemView, int index, int actionCode);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView dayText;
        public TextView weekdayText;
        public TextView dateText;
        public TextView bookText;
        public ImageButton checkButton;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            weekdayText = (TextView) itemView.findViewById(R.id.tv_dayweek);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            bookText = (TextView) itemView.findViewById(R.id.tv_book);
            checkButton = (ImageButton) itemView.findViewById(R.id.ib_check);

            /*
             * configura o checkButton para que quando o uiario clique em um item na lista, o item será
             * animado e o status de leitura será alterado
             * */
            checkButton.setOnClickListener(new View.OnClickListener() {
                // The flag is flipped before the listener runs, so onDayClick reads the new state.
                // The listener is called without waiting for the animation.
                @Override
                public void onClick(View v) {
                    /*
                     * checkButton será invertido
                     * */
                    days.get(getAdapterPosition()).setChecked(!days.get(getAdapterPosition()).isChecked());

                    /*
                     * Animação que minimiza o ícone; ao terminar atualiza a fileira
                     * */
                    Animation m = AnimationUtils.loadAnimation(checkButton.getContext(), R.anim.min_icon);
                    m.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // This runs when the shrink animation ends, so the row takes its new
                            // icon before the grow animation starts on the same button.
                            CalendarAdapter.this.notifyItemChanged(getAdapterPosition());
                            /*
                             * Animaçãoo será usada para maximizar o ícone
                             * */
                            Animation m2 = AnimationUtils.loadAnimation(checkButton.getContext(), R.anim.max_icon);
                            checkButton.startAnimation(m2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    checkButton.startAnimation(m);

                    /*
                     * Verifica se a instância do listener está configurada
                     * Notifica o CalendarFragment
                     * */
                    if (listener == null) return;
                    // With action 2 the fragment stores or deletes the reading.
                    listener.onDayClick(checkButton, getAdapterPosition(), 2);//registra o stat de leitura
                }
            });

            /*
             * Configura o itemView para que quando o usuário clique sobre a fileira o listener seja notificado
             * */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                     * Verifica se o listener está configurado
                     * Notifca o fragment que a linha foi clicada
                     * */
                    if (listener == null) return;
                    // With action 1 the fragment opens the chapter.
                    listener.onDayClick(v, getAdapterPosition(), 1);
                }
            });
        }
    }
}

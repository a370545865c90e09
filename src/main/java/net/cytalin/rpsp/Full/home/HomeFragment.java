package net.cytalin.rpsp.Full.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.cytalin.rpsp.Full.R;
import net.cytalin.rpsp.Full.ReadingDatabase;

/**
 * Shows how many chapters have been read, and that count as a percentage of 1189.
 */
public class HomeFragment extends Fragment {

    private ReadingDatabase readingHistory;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readingHistory = new ReadingDatabase(getActivity());
    }

    /**
     * Estrai a quantidade de capítulos e atualiza o progresso
     */
    public void updateProgress() {
        // The count runs on a new thread. The text views are set through handler, on the looper it
        // was created with.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * Quantidade de capítulos foram lidos
                 */
                final int progress = readingHistory.countRows("tab_leitura");
                // The float divisor keeps decimals, and "0.#" keeps at most one. 595 read gives
                // 50.04, shown as "50"; 100 read gives 8.41, shown as "8.4".
                final String percent = new DecimalFormat("0.#").format(100 * progress / 1189f);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is gone once the page is destroyed before the count ends.
                        if (getView() == null) return;

                        //referência para o texto de capítulos lidos
                        TextView textProgress = (TextView) getView().findViewById(R.id.tv_nChapter);

                        //referência para o texto de porcentagem
                        TextView textPercent = (TextView) getView().findViewById(R.id.tv_percent);

                        //atualiza a quantidade de capítulos lidos
                        textProgress.setText(progress + " " + getString(R.string.qnt_capituls));

                        //atualiza o progresso em porcentagem
                        textPercent.setText(percent + "%");
                    }
                });
            }
        }).start();
    }
}

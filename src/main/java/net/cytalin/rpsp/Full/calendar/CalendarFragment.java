package net.cytalin.rpsp.Full.calendar;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cytalin.rpsp.Full.R;
import net.cytalin.rpsp.Full.ReadingDatabase;
import net.cytalin.rpsp.Full.bible.BibleBooksFragment.BibleBooksListener;

/**
 * Shows one row per day of the reading map, marked read from the stored readings. The host
 * activity must implement BibleBooksListener.
 */
public class CalendarFragment extends Fragment implements CalendarAdapter.OnDayClickListener {

    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    private ReadingDatabase readingHistory;
    private Map<String, String[]> chapterMap;
    private BibleBooksListener booksListener;
    private Handler handler = new Handler();
    private int scrollPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        /*
         * Guarda os widgets na no objeto recyclerView
         * */
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        /*
         * Indica o layout manager
         * */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        /*
         * Inicializa o RecyclerView com o adapter
         * */
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /*
         * Garante que a activit implemente BibleBooksListener
         * */
        try {
            // An activity without BibleBooksListener fails here, with a message naming it, rather
            // than later on a row click.
            booksListener = (BibleBooksListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BibleBooksListener");
        }
    }

    /**
     * Action 2 comes from the check button after the adapter has already flipped the day's flag,
     * so isChecked() is the new state: true stores the reading, false deletes it. Action 1 comes
     * from a row click. Other codes are ignored.
     */
    @Override
    public void onDayClick(View view, int position, int action) {
        /*
         * Obtem os dados da bean CalendarDay
         * */
        CalendarDay data = adapter.getDay(position);
        switch (action) {
            case 2: // botão de leitura clicado
                if (data.isChecked()) {
                    /*
                     * Adiciona um registro de leitura
                     * */
                    readingHistory.insertReading(data.getBookId(), data.getChapterId());
                } else {
                    /*
                     * Removo o resgistro que foi desmarcado
                     * */
                    readingHistory.deleteReading(data.getBookId(), data.getChapterId());
                }
                break;
            case 1: // fileira clicada
                /*
                 * Abre o capítulo informado por parâmetros
                 * */
                booksListener.onChapterSelectedMarked(data.getBookId(), data.getChapterId(), true);
                break;
        }
    }

    /**
     * Only the first day matching both book and chapter changes.
     */
    public void setDayChecked(String bookId, String chapterId, boolean checked) {
        adapter.setDayChecked(bookId, chapterId, checked);
    }

    //recebe a lista de capítulos da bible book
    public void setChapterMap(Map<String, String[]> chapterMap) {
        // Must be set before the loader thread reaches the first day tag. A book id with no entry
        // here throws inside the loop and stops parsing. Index 0 of each array is used as the book
        // name in titles.
        this.chapterMap = chapterMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Cria uma instância para o adapter
         * */
        adapter = new CalendarAdapter(new ArrayList<CalendarDay>());
        adapter.setOnDayClickListener(this);
        readingHistory = new ReadingDatabase(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*
         * Executo a lista de dias atravéz da Thread
         * */
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*
                 * HashMap usado para armazenar registros salvos no banco de dados
                 * Vai servir para comparar o mapa da biblia com arquivo xlm
                 * */
                Map<String, Integer> readDays = new HashMap<>();
                final List<CalendarDay> days = new ArrayList<>();

                /*
                 * Faz a leitura dos registros salvos no banco de dados e armazena no mapa criado
                 * */
                for (ReadingDatabase.ReadingEntry entry : readingHistory.getAllReadings()) {
                    // Only the key's presence matters; the value 0 is never read. Book "1" with
                    // chapter "12" gives key "1-12", the same form the lookup below builds.
                    readDays.put(entry.getBook() + "-" + entry.getChapter(), 0);
                }

                /*
                 * Acessa o arquivo xlm que contem os dias do mapa da biblia
                 * */
                XmlResourceParser xpp = getResources().getXml(R.xml.map);
                // Starting at -1 means the first pass only advances the parser.
                int eventType = -1;
                int index = 0;
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    try {
                        if (eventType == XmlResourceParser.START_TAG) {
                            if (xpp.getName().equals("day")) {
                                String bookId = xpp.getAttributeValue(null, "idBook");
                                String chapterId = xpp.getAttributeValue(null, "idChapter");
                                /*
                                 * Cria a bean para o calendário para cada dia do arquivo e atribuo os valores a ele
                                 * */
                                CalendarDay day = new CalendarDay();
                                // The date attribute is in seconds: 86400 becomes 86400000
                                // milliseconds.
                                day.setDate(Long.parseLong(xpp.getAttributeValue(null, "date")) * 1000);
                                day.setTitle(chapterMap.get(bookId)[0] + " " + chapterId);
                                day.setBookId(bookId);
                                day.setChapterId(chapterId);
                                day.setChecked(readDays.get(bookId + "-" + chapterId) != null);
                                // Only day tags are counted. If no day is today, scrollPosition
                                // keeps its previous value, which is 0 on first load.
                                if (day.isToday()) scrollPosition = index;//posição do dia atual
                                index++;
                                // The days reach the adapter in the runnable posted below, which
                                // runs once, after parsing ends.
                                days.add(day);
                            }
                        }
                        eventType = xpp.next();
                    } catch (Exception e) {
                        Log.i(">>", "deu ruim " + e.getMessage());
                        break;
                    }
                }
                xpp.close();
                // The handler was created with the fragment, so this runs on that thread's looper,
                // not on the loader thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The days of an earlier load give way to these, on the main thread.
                        adapter.clearDays();
                        for (CalendarDay day : days) adapter.addDay(day, false);
                        /*
                         * Notifica o adapter para atualizar o RecyclerView
                         * */
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(scrollPosition);//scrolla o recycler para o dia atual
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDetach() {
        // After this the fragment keeps no reference to the activity.
        super.onDetach();
        /*
         * Indica que 'booksListener' aponta para null
         * */
        booksListener = null;
    }
}

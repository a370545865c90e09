package net.cytalin.rpsp.Full.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cytalin.rpsp.Full.R;

/**
 * Adapter position 0 is an empty spacer. List item i sits at position i + 1, so every lookup from
 * a position subtracts 1.
 */
public class BibleAdapter extends RecyclerView.Adapter<BibleAdapter.BibleViewHolder> {

    private List<Verse> items;
    private boolean selectMode = false;
    private OnBibleItemListener listener;
    private SharedPreferences prefs;

    public BibleAdapter(Context context, List<Verse> items) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.items = items;
    }

    @Override
    public BibleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Type values must match the cases in createViewHolder and in BibleViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        /*
         * Define o tipo de uma fileira no RecyclerView
         * 0 reservado para o espaço vazio do topo
         * 1 é um versiculo
         * 2 é o marcador de favoritos
         * */
        return position == 0 ? 0 : items.get(position - 1).getType();
    }

    @Override
    public void onBindViewHolder(BibleViewHolder holder, int position) {
        bindRow(holder, position);
    }

    /**
     * Retorna a quantidade total de items na lista+1 (espaço vazio do topo)
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setListener(OnBibleItemListener listener) {
        this.listener = listener;
    }

    public void bindRow(BibleAdapter.BibleViewHolder holder, int position) {
        //ignora a fileira vazia do topo
        if (position == 0) return;

        Verse verse = items.get(position - 1);

        if (verse.getType() == Verse.TYPE_VERSE) {//verifica se é um versículo
            // With nothing stored, size 14 and opaque black are used. The single-argument
            // setTextSize takes sp.
            holder.textView.setTextSize(prefs.getInt("sizeText", 14));
            // The verse text goes through Html.fromHtml, so any markup it contains is rendered.
            // The verse number is bold, italic and superscript.
            holder.textView.setText(Html.fromHtml("<b><sup><i>" + verse.getNumber() + "</i></sup></b> " + verse.getText()));

            //recebe a cor do texto
            holder.textView.setTextColor(prefs.getInt("modeTextColor", Color.BLACK));
            //altera a cor de fundo, dependendo se selecionado ou não
            if (verse.isSelected()) {
                holder.textView.setBackgroundResource(R.color.blue_light);
            } else {
                holder.textView.setBackgroundColor(0xFFF);
            }
        } else if (verse.getType() == Verse.TYPE_MARK) {// verifica se é o marcador de favorito
            //mostrar ou oculta o selecionado
            holder.markContainer.getChildAt(1).setVisibility(verse.isBookmarked() ? View.VISIBLE : View.GONE);
        }
    }

    public void addItem(Verse v, boolean update) {
        // With update false the list only grows.
        items.add(v);
        if (update) notifyItemInserted(items.size());
    }

    /**
     * Cria e retorna a ViewHolder para o item de visualização com o tipo espesificado
     */
    public BibleViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case Verse.TYPE_VERSE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bible_row, parent, false);
                break;
            case Verse.TYPE_MARK:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mark, parent, false);
                break;
            case 0:
                // This value is the spacer's height: 56dp converted to pixels, which is 168 at
                // density 3.0.
                int spacerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getContext().getResources().getDisplayMetrics());
                //cria uma view para uma fileira vasia(espesifica a altura de 56dp)
                v = new View(parent.getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight));
                break;
        }
        return new BibleViewHolder(v, viewType);
    }

    /**
     * Redesenha todas as fileiras
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only empties the list. The count stays at 1 because of the spacer.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * ViewHolder::Padroniza a view para um tipo especifico de verso
     * 1: versículo
     * 2: marcador
     */
    public class BibleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Usada para exibir o texto de um versículo
         */
        public TextView textView;
        /**
         * Container de marcadores para favoritar o capitulo
         * O segundo filho fica VISIBLE/GONE conforme o capítulo está favoritado ou não
         */
        public ViewGroup markContainer;

        /**
         * The type decides which listeners are wired. Verses get click and long click; markers get
         * a bookmark toggle on both children.
         */
        public BibleViewHolder(View itemView, int type) {
            super(itemView);

            switch (type) {
                case Verse.TYPE_VERSE:
                    //cria o textView da vista
                    textView = (TextView) itemView;
                    /**
                     * Um callback sendo notificado quando o texto é clicado
                     */
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Outside select mode, a click only reaches listener.onItemClick.
                            if (selectMode) {
                                //alterna a seleção do versículo
                                items.get(getAdapterPosition() - 1).setSelected(!items.get(getAdapterPosition() - 1).isSelected());
                                //notifica adapter
                                BibleAdapter.this.notifyItemChanged(getAdapterPosition());
                            }
                            //certifique-se de que o listener não é nulo antes de resposta
                            if (listener == null) return;

                            //se nenhum item ficou selecionado, sai do `select mode` e notifica
                            if (getSelectedItems().size() == 0 && selectMode) {
                                // When the last selected verse is deselected, select mode ends and
                                // onMarkClick fires before onItemClick.
                                selectMode = false;//sai do `select mode`
                                listener.onMarkClick(v, getAdapterPosition() - 1, Verse.TYPE_VERSE);
                            }

                            //notifica o clique no item
                            listener.onItemClick(v, getAdapterPosition() - 1, Verse.TYPE_VERSE);
                        }
                    });

                    /*
                    * callback notificado quando o item é pressionado e segurado
                    * */
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // While already in select mode, the long press is left unconsumed and
                            // changes nothing.
                            if (selectMode) return false;
                            // Enters select mode with this verse selected. Plain clicks then
                            // toggle verses.
                            selectMode = true;
                            items.get(getAdapterPosition() - 1).setSelected(true);
                            //notifica adapter
                            BibleAdapter.this.notifyItemChanged(getAdapterPosition());

                            //adiciona a vibração ao dispositivo
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                            //Garante que o listener não esteja vasio
                            if (listener == null) return false;

                            //notifica o listener
                            return listener.onItemLongClick(v, getAdapterPosition() - 1, Verse.TYPE_VERSE);
                        }
                    });
                    break;
                case Verse.TYPE_MARK:
                    //recebe o grupo de marcadores para o favoritamento do capitulo
                    markContainer = (ViewGroup) itemView;
                    //cria um callback sendo notificado quando o botão é clicado
                    markContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both children toggle the same flag, and bindRow shows child 1 only
                            // while the chapter is bookmarked. The listener gets the list index
                            // and type 2.
                            items.get(getAdapterPosition() - 1).setBookmarked(!items.get(getAdapterPosition() - 1).isBookmarked());
                            BibleAdapter.this.notifyItemChanged(getAdapterPosition());
                            if (listener != null) listener.onItemClick(v, getAdapterPosition() - 1, Verse.TYPE_MARK);
                        }
                    });
                    markContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            items.get(getAdapterPosition() - 1).setBookmarked(!items.get(getAdapterPosition() - 1).isBookmarked());
                            BibleAdapter.this.notifyItemChanged(getAdapterPosition());
                            if (listener != null)
                                listener.onItemClick(v, getAdapterPosition() - 1, Verse.TYPE_MARK);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Interface de callbacks das fileiras
     */
    public interface OnBibleItemListener {
        void onItemClick(View itemView, int position, int type);

        boolean onItemLongClick(View view, int position, int type);

        void onMarkClick(View view, int position, int type);
    }


    /**
     * Desmarca todos os itens selecionados e sai do modo de seleção
     */
    public void clearSelection() {
        // Besides deselecting the last verse, this is the only way to leave select mode.
        for (Verse verse : items) {
            if (verse.isSelected()) verse.setSelected(false);
        }
        selectMode = false;
        notifyDataSetChanged();
    }

    /**
     * Retorna o versiculo em um posição particular da lista
     */
    public Verse getItem(int position) {
        // position is a list index, not an adapter position, so pass the adapter position minus 1.
        return items.get(position);
    }

    /**
     * Retorna os itens selecionados
     */
    public List<Verse> getSelectedItems() {
        // A new list in item order on every call; it is empty when nothing is selected.
        List<Verse> verses = new ArrayList<>();
        for (Verse verse : items) {
            if (verse.isSelected()) verses.add(verse);
        }
        return verses;
    }
}

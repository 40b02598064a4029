/*
 * Read-only bean holding one home module's data: the title and subtitle (same fields, separate
 * types), the count-down flag and the goods. Every field has a getter and none has a setter. Its
 * NormGoodsBean subtype is the type that RecHomePickSuperBrandGoodsAdapter holds.
 */
package com.lornerix.shoppingguide.page.index.home.bean;

import java.util.List;

/**
 * One data item of a home page module: its title and subtitle with their colours, whether a count
 * down takes the subtitle's place, and the module's goods.
 */
public class HomePageModulesDataBean {
    private TitleBean title;
    private SubtitleBean subtitle;
    private int show_count_down;
    private List<NormGoodsBean> goods_list;

    public TitleBean getTitle() {
        return title;
    }

    public SubtitleBean getSubtitle() {
        return subtitle;
    }

    /**
     * The flag is an int rather than a boolean, so checking it means comparing it with a number.
     */
    public int getShow_count_down() {
        return show_count_down;
    }

    public List<NormGoodsBean> getGoods_list() {
        return goods_list;
    }

    /**
     * A text with its text colours (start and end of a gradient, or start alone) and background
     * colours (the same), as #RRGGBB.
     */
    public static class TitleBean {
        /**
         * The colours are kept as plain strings and must be parsed by whatever draws them.
         */
        private String text;
        private String color_start;
        private String color_end;
        private String bg_start;
        private String bg_end;

        public String getText() {
            return text;
        }

        public String getColor_start() {
            return color_start;
        }

        public String getColor_end() {
            return color_end;
        }

        public String getBg_start() {
            return bg_start;
        }

        public String getBg_end() {
            return bg_end;
        }
    }

    /**
     * The subtitle: the same fields as the title.
     */
    public static class SubtitleBean extends TitleBean {
    }

    /**
     * A module's goods item: the goods list item.
     */
    public static class NormGoodsBean extends com.lornerix.shoppingguide.model.NormGoodsBean {
    }
}

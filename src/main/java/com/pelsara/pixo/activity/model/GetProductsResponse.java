package com.pelsara.pixo.activity.model;

import java.util.List;

/**
 * Reply of GetProducts: the subscription products of a group.
 */
public class GetProductsResponse {

    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    /**
     * A product: its store id and how many TVs it allows.
     */
    public static class Products {

        private String product_id;
        private int tvs_allowed;

        public String getProduct_id() {
            return product_id;
        }

        public int getTvs_allowed() {
            return tvs_allowed;
        }
    }
}

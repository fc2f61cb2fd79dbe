package com.obdera.yuanjian.common.model;

/**
 * Marker for the data sources a BasePresenter creates through createModel.
 */
public interface BaseModel {
}

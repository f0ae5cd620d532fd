/*
 * Turns a partition query record into a PartitionQueryLoader, copying encID to queryId and title
 * to queryName. The loader starts selected exactly when IsTodayPartition is true, and exchange
 * parameters are ignored.
 */
package com.jaltetec.didgah.correspondence.configuration.model;

import core.DataExchange;

import correspondence.recipient.PartitionQueryLoader;

public class PartitionQueryModel implements DataExchange {
    public String encID;
    public String title;
    public boolean IsTodayPartition;

    @Override
    public PartitionQueryLoader exchange(Object... params) {
        final PartitionQueryLoader partitionQueryLoader = new PartitionQueryLoader();
        partitionQueryLoader.queryId = this.encID;
        partitionQueryLoader.queryName = this.title;
        partitionQueryLoader.selected = this.IsTodayPartition;
        return partitionQueryLoader;
    }
}

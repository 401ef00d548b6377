/*
 * Holds one integer, dataId, read from Backendless; defaults to 100.
 */
package com.dravorio.view;

public class DataRetrieve{

    private int dataId = 100;

	public int getDataId()
    {
        return dataId;
    }

	public void setDataId( int _dataId )
    {
        dataId = _dataId;
    }

}

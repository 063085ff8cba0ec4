// AidlData.java in src/main/java carries one server message across the binder.
package com.evtenor.mct;

parcelable AidlData;

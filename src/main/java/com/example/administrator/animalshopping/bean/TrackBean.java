/*
 * Holds a shipment's trace list. Each TracesBean carries an accept time and a station, both as
 * text.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * Parcel traces of a shipment, oldest first, as the tracking service answers them.
 */
public class TrackBean {

    /**
     * TrackQuery fills this class with Gson, which under default settings matches fields by name,
     * so the capital T must stay. TrackQuery also replaces a null list with an empty one.
     */
    private List<TracesBean> Traces;

    public List<TracesBean> getTraces() {
        return Traces;
    }

    public void setTraces(List<TracesBean> Traces) {
        this.Traces = Traces;
    }

    public static class TracesBean {
        private String AcceptTime;
        private String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }
    }
}

/*
 * Generic reply holder in which Business, Data and Share are type parameters, so ads, data and
 * shares hold whatever types a caller supplies.
 */
package com.torvedor.dotrice.model.torvedor;

public class TorvedorResponse<Business, Data, Share> {
    public String message;
    public String status;
    public Business ads;
    public Data data;
    public Share shares;

    @Override
    public String toString() {
        return "TorvedorResponse{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", ads=" + ads +
                ", data=" + data +
                ", share=" + shares +
                '}';
    }
}

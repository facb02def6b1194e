/*
 * Constants shared across a network and in-app purchase layer: buffer and header sizes, retry
 * counts, timing in milliseconds, status bytes, purchase event ids and message codes. Interface
 * fields are implicitly public static final, so implementing classes can read them unqualified.
 */
package com.wellero.taiwan.network;

/**
 * 각종 상수를 정의하는 인터페이스
 *
 */
public interface GpTouchConstants {
    static final int BUFFER_SIZE = 1024;
    static final int RETRY_BIND_SERVICE_COUNT = 5;//bind service 재시도 횟수
    static final int SYNC_INTERVAL = 5000;
    /**
     * 20000 milliseconds, so 20 seconds, in the same unit as the sync interval.
     */
    static final int TIMEOUT_MILLI = 20000; // 현재 timeout 은 20초이다.
    static final int SEND_PACKET_HEADER_SIZE = 0;
    static final byte RECV_HEADER_SIZE = 9;
    static final byte SEND_HEADER_SIZE = 4;
    static final int ACK_OK = 1;
    static final byte GPTOUCH_NETWORK_NO_RESPONSE = -1;
    static final byte GPTOUCH_NETWORK_DOES_NOT_WORK = 0;
    static final byte GPTOUCH_NETWORK_RECV_COMPLETE = 1;
    static final byte PAY_CODE_LENGTH = 10;

    // purchase event
    static final int GPTOUCH_IAP_PURCHASE_EVENT = 1024;
    /**
     * Each event id is an offset from the purchase event value 1024, so error is 1025 and timeout
     * is 1028. Changing the base moves all five.
     */
    static final int GPTOUCH_IAP_ERROR_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 1;
    static final int GPTOUCH_IAP_PURCHASE_CANCEL_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 2;
    static final int GPTOUCH_IAP_DLG_ERROR_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 3;
    static final int GPTOUCH_IAP_TIMEOUT_EVENT = GPTOUCH_IAP_PURCHASE_EVENT + 4;

    static final byte GPTOUCH_IAP_ACK_OK = 1;
    static final byte GPTOUCH_IAP_ACK_CANCLE = 0;
    static final byte GPTOUCH_IAP_ACK_ERROR = -1;

    public static final int CS_BUY_ITEM_TSTORE_REQUEST = 0x0204;				// 구매요청 req
    /**
     * A reply code is its request code plus one, as 0x0204 and 0x0205 here.
     */
    public static final int SC_BUY_ITEM_TSTORE_REQUEST = 0x0205; 				// 구매요청 ack

    public static final int CS_CHECK_PAY_REGISTER_AN = 0x0304;				// 자동구매 등록 req
    public static final int SC_CHECK_PAY_REGISTER_AN = 0x0305; 				// 자동구매 등록 ack

}

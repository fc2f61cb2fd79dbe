// Stands for the bokecc live SDK's Exception.DWLiveException (closed SDK): an error of the live room.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
}

package com.garletra.uaf.ver0100.message;

/**
 * Base of the UAF 1.0 request messages (Reg, Auth, Dereg) sent from the server to the client.
 */
public class UafRequest extends UafMessage {
}

/*
 * Defines a one-method Binder interface, sendRequest taking one String and returning one String,
 * plus the server-side Stub and client-side proxy that carry that call between processes. A client
 * passes an IBinder to Stub.asInterface, which returns the registered in-process object when there
 * is one and otherwise wraps the binder in UafAsmServiceProxy. The proxy writes an interface token
 * and the request into a Parcel and transacts with TRANSACTION_sendRequest. Stub.onTransact checks
 * that token, calls the concrete sendRequest and writes the result back. Each descriptor and token
 * string is rebuilt at call time from an integer seed through a chain of char XORs.
 */
package com.dorrotro.android.uaf.asm.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUafAsmService extends android.os.IInterface{
	/**
	 * The concrete Stub subclass implements this in the service process, and the proxy implements
	 * it in the client. The proxy returns the string the remote side wrote, so a null result
	 * written by the service reaches the caller as null.
	 */
	String sendRequest(String request) throws RemoteException;

    /**
     * Server side of the call: a subclass supplies sendRequest, and Binder hands incoming
     * transactions to onTransact. The private helpers build the descriptor strings that both sides
     * must agree on.
     */
    public static abstract class Stub extends android.os.Binder implements IUafAsmService{
        /**
         * Stub.onTransact and the proxy both use this constant, so the code a client sends always
         * matches the case the server dispatches on.
         */
        static final int TRANSACTION_sendRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        public Stub(){
        	// Registers this object under the attach descriptor. A later queryLocalInterface call
        	// in the same process returns it only when it is given an equal descriptor, so
        	// attachDescriptor and queryDescriptor must produce the same text for the in-process
        	// shortcut in asInterface to work.
        	this.attachInterface(this, attachDescriptor());
        }

        public static IUafAsmService asInterface(IBinder obj){
            // A null binder gives a null service rather than a proxy around nothing, so callers
            // must null-check the result.
            if((obj==null)){
                return null;
            }
            // Returns the object registered by the Stub constructor when the binder lives in this
            // process and the descriptors match; otherwise it returns null.
            IInterface iin=(IInterface)obj.queryLocalInterface(queryDescriptor());
            // In the local case the Stub itself is returned, so sendRequest runs as a direct call
            // with no Parcel marshalling.
            if((iin!=null)&&(iin instanceof IUafAsmService)){
                return((IUafAsmService)iin);
            }
            // Remote binders, and local ones registered under a different descriptor, get a new
            // proxy on every call; asInterface does not cache it.
            return new UafAsmServiceProxy(obj);
        }

        @Override 
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
            switch(code){
                // Binder's standard interface query: it answers with the descriptor without
                // reading any request data.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(interfaceDescriptor());
                    return(true);
                }
                case TRANSACTION_sendRequest:{
                    // Throws a SecurityException when the token at the head of the Parcel differs
                    // from this descriptor. The proxy's writeInterfaceToken string must therefore
                    // equal enforceDescriptor's output, or every sendRequest call fails before
                    // reaching the implementation.
                    data.enforceInterface(enforceDescriptor());
                    String _arg0;
                    // Reads the string the proxy wrote right after the token; a null request
                    // written by the client arrives here as null.
                    _arg0=data.readString();
                    // Runs the subclass implementation on the binder thread that received the
                    // transaction.
                    String _result=this.sendRequest(_arg0);
                    // Written before the result because the proxy calls readException before
                    // readString. Swapping the two would make the client read the result slot as
                    // an exception header.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes this switch does not handle go to Binder's default handling instead of being
            // silently accepted.
            return super.onTransact(code, data, reply, flags);
        }

        // Descriptor passed to attachInterface in the constructor
        private static String attachDescriptor() {
    		// Subtracting the negative literal adds it, and the sum minus 85 stays below
    		// Integer.MAX_VALUE, so the seed is computed without int overflow.
    		char[] attachDescriptor = decodeAttachDescriptor(602339257 - -1359683217 - 85);
    		// intern returns the pooled instance, so repeated calls give identical String objects,
    		// even though the char array is rebuilt and XORed on every call.
    		return  new String(attachDescriptor).intern();
    	}
    	/**
    	 * Fills a 49-char array from the seed. Slot 25 comes from the seed, and every later line
    	 * XORs a slot filled on an earlier line with a small constant. The lines cannot be
    	 * reordered freely: reading a slot before it is set would pick up the default char 0.
    	 */
    	private static char[] decodeAttachDescriptor(int code) {
    		char[] attachDescriptor = new char[49];
    		// The int XOR result is cast to char, which keeps only its low 16 bits, so the upper
    		// bits of the seed never reach the string.
    		attachDescriptor[25] = (char)(0x1598^code);
    		attachDescriptor[0] = (char)(attachDescriptor[25]^0xe);
    		attachDescriptor[43] = (char)(attachDescriptor[0]^0x6);
    		attachDescriptor[41] = (char)(attachDescriptor[43]^0x8);
    		attachDescriptor[39] = (char)(attachDescriptor[41]^0x2c);
    		attachDescriptor[35] = (char)(attachDescriptor[39]^0x8);
    		attachDescriptor[11] = (char)(attachDescriptor[41]^0xc);
    		attachDescriptor[21] = (char)(attachDescriptor[25]^0xb);
    		attachDescriptor[8] = (char)(attachDescriptor[11]^0xe);
    		attachDescriptor[28] = (char)(attachDescriptor[39]^0x24);
    		attachDescriptor[38] = (char)(attachDescriptor[25]^0xb);
    		attachDescriptor[34] = (char)(attachDescriptor[28]^0x4b);
    		attachDescriptor[20] = (char)(attachDescriptor[43]^0x4);
    		attachDescriptor[14] = (char)(attachDescriptor[35]^0x3b);
    		attachDescriptor[7] = (char)(attachDescriptor[14]^0x1c);
    		attachDescriptor[18] = (char)(attachDescriptor[14]^0x5c);
    		attachDescriptor[42] = (char)(attachDescriptor[11]^0x32);
    		attachDescriptor[33] = (char)(attachDescriptor[42]^0x36);
    		// XOR with zero copies the char, so slot 4 ends up equal to slot 7; slots 12, 10 and
    		// others use the same pattern.
    		attachDescriptor[4] = (char)(attachDescriptor[7]^0x0);
    		attachDescriptor[1] = (char)(attachDescriptor[18]^0x41);
    		attachDescriptor[15] = (char)(attachDescriptor[7]^0x1);
    		attachDescriptor[45] = (char)(attachDescriptor[18]^0x58);
    		attachDescriptor[12] = (char)(attachDescriptor[7]^0x0);
    		attachDescriptor[10] = (char)(attachDescriptor[34]^0x0);
    		attachDescriptor[19] = (char)(attachDescriptor[34]^0x5b);
    		attachDescriptor[40] = (char)(attachDescriptor[7]^0x1d);
    		attachDescriptor[6] = (char)(attachDescriptor[4]^0x5);
    		attachDescriptor[2] = (char)(attachDescriptor[19]^0x18);
    		attachDescriptor[17] = (char)(attachDescriptor[28]^0x1);
    		attachDescriptor[30] = (char)(attachDescriptor[0]^0x15);
    		attachDescriptor[26] = (char)(attachDescriptor[25]^0x43);
    		attachDescriptor[32] = (char)(attachDescriptor[21]^0x5);
    		attachDescriptor[36] = (char)(attachDescriptor[17]^0x31);
    		attachDescriptor[47] = (char)(attachDescriptor[41]^0xe);
    		attachDescriptor[5] = (char)(attachDescriptor[7]^0x1);
    		attachDescriptor[24] = (char)(attachDescriptor[5]^0x1c);
    		attachDescriptor[16] = (char)(attachDescriptor[25]^0x4);
    		attachDescriptor[44] = (char)(attachDescriptor[42]^0x21);
    		attachDescriptor[3] = (char)(attachDescriptor[41]^0x43);
    		attachDescriptor[9] = (char)(attachDescriptor[17]^0xf);
    		attachDescriptor[29] = (char)(attachDescriptor[32]^0x11);
    		attachDescriptor[37] = (char)(attachDescriptor[33]^0x4);
    		attachDescriptor[46] = (char)(attachDescriptor[4]^0x7);
    		attachDescriptor[13] = (char)(attachDescriptor[45]^0x12);
    		attachDescriptor[48] = (char)(attachDescriptor[45]^0x13);
    		attachDescriptor[23] = (char)(attachDescriptor[14]^0x13);
    		attachDescriptor[31] = (char)(attachDescriptor[14]^0x1b);
    		attachDescriptor[22] = (char)(attachDescriptor[33]^0x4b);
    		attachDescriptor[27] = (char)(attachDescriptor[25]^0x1e);
    		return attachDescriptor;
    	}

        // Descriptor used to look up a local implementation in asInterface
        private static String queryDescriptor() {
    		// Computed as 922643322 minus 51215883 plus 90, with no overflow. The result feeds
    		// decodeQueryDescriptor, whose output must equal the attach descriptor for the
    		// asInterface lookup to find the local Stub.
    		char[] queryDescriptor = decodeQueryDescriptor(922643322 - 51215883 + 90);
    		return  new String(queryDescriptor).intern();
    	}
    	/**
    	 * Same scheme as decodeAttachDescriptor, but it starts from slot 4 and uses its own
    	 * constant chain, so the two methods share no intermediate values.
    	 */
    	private static char[] decodeQueryDescriptor(int code) {
    		char[] queryDescriptor = new char[49];
    		// The constant's high bits are all ones, but the char cast drops everything above bit
    		// 15. Only the low halves of the constant and the seed decide slot 4.
    		queryDescriptor[4] = (char)(0xffffeda7^code);
    		queryDescriptor[45] = (char)(queryDescriptor[4]^0x18);
    		queryDescriptor[1] = (char)(queryDescriptor[4]^0x1);
    		queryDescriptor[46] = (char)(queryDescriptor[1]^0x6);
    		queryDescriptor[41] = (char)(queryDescriptor[45]^0x1b);
    		queryDescriptor[6] = (char)(queryDescriptor[1]^0x4);
    		queryDescriptor[2] = (char)(queryDescriptor[41]^0x0);
    		queryDescriptor[11] = (char)(queryDescriptor[4]^0xf);
    		queryDescriptor[48] = (char)(queryDescriptor[6]^0xe);
    		queryDescriptor[31] = (char)(queryDescriptor[4]^0x7);
    		queryDescriptor[21] = (char)(queryDescriptor[1]^0x9);
    		queryDescriptor[32] = (char)(queryDescriptor[31]^0xa);
    		queryDescriptor[39] = (char)(queryDescriptor[21]^0x27);
    		queryDescriptor[0] = (char)(queryDescriptor[1]^0xc);
    		queryDescriptor[40] = (char)(queryDescriptor[21]^0x15);
    		queryDescriptor[28] = (char)(queryDescriptor[41]^0x8);
    		queryDescriptor[29] = (char)(queryDescriptor[45]^0x4);
    		queryDescriptor[25] = (char)(queryDescriptor[39]^0x2c);
    		queryDescriptor[36] = (char)(queryDescriptor[0]^0x36);
    		queryDescriptor[20] = (char)(queryDescriptor[28]^0x4);
    		queryDescriptor[13] = (char)(queryDescriptor[36]^0x31);
    		queryDescriptor[44] = (char)(queryDescriptor[36]^0x27);
    		queryDescriptor[47] = (char)(queryDescriptor[48]^0x6);
    		queryDescriptor[37] = (char)(queryDescriptor[48]^0x4);
    		queryDescriptor[22] = (char)(queryDescriptor[37]^0x4f);
    		queryDescriptor[12] = (char)(queryDescriptor[40]^0x1d);
    		queryDescriptor[14] = (char)(queryDescriptor[28]^0x17);
    		queryDescriptor[35] = (char)(queryDescriptor[28]^0x2c);
    		queryDescriptor[23] = (char)(queryDescriptor[12]^0xf);
    		queryDescriptor[9] = (char)(queryDescriptor[40]^0x18);
    		queryDescriptor[18] = (char)(queryDescriptor[36]^0x7b);
    		queryDescriptor[3] = (char)(queryDescriptor[18]^0x0);
    		queryDescriptor[8] = (char)(queryDescriptor[44]^0x1d);
    		queryDescriptor[34] = (char)(queryDescriptor[29]^0x5c);
    		queryDescriptor[15] = (char)(queryDescriptor[39]^0x2e);
    		queryDescriptor[5] = (char)(queryDescriptor[46]^0x6);
    		queryDescriptor[17] = (char)(queryDescriptor[28]^0x1);
    		queryDescriptor[43] = (char)(queryDescriptor[39]^0x24);
    		queryDescriptor[19] = (char)(queryDescriptor[39]^0x34);
    		queryDescriptor[10] = (char)(queryDescriptor[2]^0x43);
    		queryDescriptor[24] = (char)(queryDescriptor[0]^0x10);
    		queryDescriptor[7] = (char)(queryDescriptor[17]^0xa);
    		queryDescriptor[38] = (char)(queryDescriptor[6]^0xd);
    		queryDescriptor[30] = (char)(queryDescriptor[41]^0x1b);
    		queryDescriptor[16] = (char)(queryDescriptor[38]^0xf);
    		queryDescriptor[33] = (char)(queryDescriptor[29]^0x17);
    		queryDescriptor[26] = (char)(queryDescriptor[47]^0x4d);
    		queryDescriptor[42] = (char)(queryDescriptor[11]^0x32);
    		queryDescriptor[27] = (char)(queryDescriptor[26]^0x5d);
    		// Returns the raw array; queryDescriptor is what turns it into an interned String.
    		return queryDescriptor;
    	}

        // Descriptor written in reply to INTERFACE_TRANSACTION
        private String interfaceDescriptor() {
    		// An instance method, unlike the attach and query helpers, because it is only called
    		// from onTransact on a live Stub. The seed sum, 1557453346 after the subtraction of
    		// 102, fits in an int.
    		char[] interfaceDescriptor = decodeInterfaceDescriptor(1325444041 - -232009407 - 102);
    		return  new String(interfaceDescriptor).intern();
    	}
    	/**
    	 * Same scheme again, seeded into slot 33. Remote callers receive the text built here when
    	 * they issue INTERFACE_TRANSACTION.
    	 */
    	private char[] decodeInterfaceDescriptor(int code) {
    		char[] interfaceDescriptor = new char[49];
    		// As in the other decoders, only the low 16 bits of this XOR survive the char cast.
    		interfaceDescriptor[33] = (char)(0xffffda47^code);
    		interfaceDescriptor[23] = (char)(interfaceDescriptor[33]^0x4);
    		interfaceDescriptor[4] = (char)(interfaceDescriptor[23]^0xf);
    		interfaceDescriptor[37] = (char)(interfaceDescriptor[23]^0x0);
    		interfaceDescriptor[12] = (char)(interfaceDescriptor[23]^0xf);
    		interfaceDescriptor[1] = (char)(interfaceDescriptor[23]^0xe);
    		interfaceDescriptor[22] = (char)(interfaceDescriptor[1]^0x41);
    		interfaceDescriptor[11] = (char)(interfaceDescriptor[33]^0x4);
    		interfaceDescriptor[15] = (char)(interfaceDescriptor[33]^0xa);
    		interfaceDescriptor[25] = (char)(interfaceDescriptor[4]^0x3);
    		interfaceDescriptor[16] = (char)(interfaceDescriptor[1]^0x6);
    		interfaceDescriptor[6] = (char)(interfaceDescriptor[23]^0xa);
    		interfaceDescriptor[46] = (char)(interfaceDescriptor[22]^0x47);
    		interfaceDescriptor[30] = (char)(interfaceDescriptor[16]^0x1f);
    		interfaceDescriptor[14] = (char)(interfaceDescriptor[16]^0x1b);
    		interfaceDescriptor[17] = (char)(interfaceDescriptor[46]^0xd);
    		interfaceDescriptor[31] = (char)(interfaceDescriptor[1]^0x6);
    		interfaceDescriptor[45] = (char)(interfaceDescriptor[25]^0x1b);
    		interfaceDescriptor[5] = (char)(interfaceDescriptor[1]^0x0);
    		interfaceDescriptor[38] = (char)(interfaceDescriptor[23]^0x7);
    		interfaceDescriptor[26] = (char)(interfaceDescriptor[33]^0x4b);
    		interfaceDescriptor[39] = (char)(interfaceDescriptor[14]^0x33);
    		interfaceDescriptor[41] = (char)(interfaceDescriptor[1]^0x2);
    		interfaceDescriptor[9] = (char)(interfaceDescriptor[11]^0xa);
    		interfaceDescriptor[2] = (char)(interfaceDescriptor[41]^0x0);
    		interfaceDescriptor[35] = (char)(interfaceDescriptor[26]^0x67);
    		interfaceDescriptor[20] = (char)(interfaceDescriptor[23]^0x0);
    		interfaceDescriptor[0] = (char)(interfaceDescriptor[38]^0x5);
    		interfaceDescriptor[21] = (char)(interfaceDescriptor[25]^0xb);
    		interfaceDescriptor[48] = (char)(interfaceDescriptor[39]^0x24);
    		interfaceDescriptor[42] = (char)(interfaceDescriptor[4]^0x3d);
    		interfaceDescriptor[36] = (char)(interfaceDescriptor[33]^0x30);
    		interfaceDescriptor[28] = (char)(interfaceDescriptor[42]^0x36);
    		interfaceDescriptor[34] = (char)(interfaceDescriptor[5]^0x41);
    		interfaceDescriptor[47] = (char)(interfaceDescriptor[4]^0xd);
    		interfaceDescriptor[3] = (char)(interfaceDescriptor[25]^0x43);
    		interfaceDescriptor[40] = (char)(interfaceDescriptor[42]^0x20);
    		interfaceDescriptor[32] = (char)(interfaceDescriptor[25]^0xe);
    		interfaceDescriptor[24] = (char)(interfaceDescriptor[35]^0x3a);
    		interfaceDescriptor[29] = (char)(interfaceDescriptor[39]^0x33);
    		interfaceDescriptor[7] = (char)(interfaceDescriptor[33]^0xb);
    		interfaceDescriptor[8] = (char)(interfaceDescriptor[1]^0x0);
    		interfaceDescriptor[27] = (char)(interfaceDescriptor[45]^0x5);
    		interfaceDescriptor[18] = (char)(interfaceDescriptor[1]^0x41);
    		interfaceDescriptor[10] = (char)(interfaceDescriptor[3]^0x0);
    		interfaceDescriptor[19] = (char)(interfaceDescriptor[7]^0x1b);
    		interfaceDescriptor[13] = (char)(interfaceDescriptor[27]^0x17);
    		interfaceDescriptor[44] = (char)(interfaceDescriptor[20]^0x13);
    		interfaceDescriptor[43] = (char)(interfaceDescriptor[10]^0x4b);
    		return interfaceDescriptor;
    	}

        // Descriptor checked by enforceInterface for sendRequest
        private String enforceDescriptor() {
    		// Java applies the subtraction before the XOR, so the seed is (26 minus 1783502583)
    		// XOR the hex constant. Adding parentheses elsewhere would change the seed and
    		// therefore every character of the descriptor.
    		char[] enforceDescriptor = decodeEnforceDescriptor(26 - 1783502583 ^ 0x8173b18a);
    		return  new String(enforceDescriptor).intern();
    	}
    	/**
    	 * Builds the string that enforceInterface compares against the incoming token. Its chain
    	 * starts at slot 12, and a slot must be set before a later line reads it.
    	 */
    	private char[] decodeEnforceDescriptor(int code) {
    		char[] enforceDescriptor = new char[49];
    		// The constant has no high bits beyond the low 16, so slot 12 depends on only the low
    		// half of the seed.
    		enforceDescriptor[12] = (char)(0x58c7^code);
    		enforceDescriptor[38] = (char)(enforceDescriptor[12]^0x8);
    		enforceDescriptor[45] = (char)(enforceDescriptor[38]^0x10);
    		enforceDescriptor[14] = (char)(enforceDescriptor[38]^0x14);
    		enforceDescriptor[20] = (char)(enforceDescriptor[45]^0x17);
    		enforceDescriptor[46] = (char)(enforceDescriptor[12]^0x7);
    		enforceDescriptor[47] = (char)(enforceDescriptor[14]^0x11);
    		enforceDescriptor[4] = (char)(enforceDescriptor[12]^0x0);
    		enforceDescriptor[28] = (char)(enforceDescriptor[47]^0x6);
    		enforceDescriptor[35] = (char)(enforceDescriptor[28]^0x2c);
    		enforceDescriptor[48] = (char)(enforceDescriptor[35]^0x2c);
    		enforceDescriptor[40] = (char)(enforceDescriptor[47]^0x10);
    		enforceDescriptor[44] = (char)(enforceDescriptor[14]^0x0);
    		enforceDescriptor[15] = (char)(enforceDescriptor[14]^0x1d);
    		enforceDescriptor[5] = (char)(enforceDescriptor[47]^0xc);
    		enforceDescriptor[6] = (char)(enforceDescriptor[28]^0xe);
    		enforceDescriptor[29] = (char)(enforceDescriptor[6]^0x19);
    		enforceDescriptor[33] = (char)(enforceDescriptor[44]^0x17);
    		enforceDescriptor[37] = (char)(enforceDescriptor[40]^0x12);
    		enforceDescriptor[30] = (char)(enforceDescriptor[14]^0x4);
    		enforceDescriptor[32] = (char)(enforceDescriptor[20]^0x2);
    		enforceDescriptor[39] = (char)(enforceDescriptor[35]^0x8);
    		enforceDescriptor[26] = (char)(enforceDescriptor[40]^0x5d);
    		enforceDescriptor[22] = (char)(enforceDescriptor[30]^0x58);
    		enforceDescriptor[31] = (char)(enforceDescriptor[38]^0xf);
    		enforceDescriptor[18] = (char)(enforceDescriptor[48]^0x4b);
    		enforceDescriptor[13] = (char)(enforceDescriptor[45]^0x12);
    		enforceDescriptor[7] = (char)(enforceDescriptor[20]^0xf);
    		enforceDescriptor[24] = (char)(enforceDescriptor[39]^0x32);
    		enforceDescriptor[19] = (char)(enforceDescriptor[12]^0x1b);
    		enforceDescriptor[27] = (char)(enforceDescriptor[14]^0x1);
    		enforceDescriptor[8] = (char)(enforceDescriptor[37]^0xe);
    		enforceDescriptor[11] = (char)(enforceDescriptor[13]^0x5);
    		enforceDescriptor[34] = (char)(enforceDescriptor[6]^0x45);
    		enforceDescriptor[3] = (char)(enforceDescriptor[15]^0x41);
    		enforceDescriptor[0] = (char)(enforceDescriptor[6]^0x8);
    		enforceDescriptor[36] = (char)(enforceDescriptor[4]^0x3b);
    		enforceDescriptor[43] = (char)(enforceDescriptor[45]^0x13);
    		enforceDescriptor[42] = (char)(enforceDescriptor[37]^0x32);
    		enforceDescriptor[1] = (char)(enforceDescriptor[43]^0xa);
    		enforceDescriptor[17] = (char)(enforceDescriptor[31]^0xd);
    		enforceDescriptor[21] = (char)(enforceDescriptor[22]^0x48);
    		enforceDescriptor[41] = (char)(enforceDescriptor[6]^0x6);
    		enforceDescriptor[2] = (char)(enforceDescriptor[46]^0x4);
    		enforceDescriptor[23] = (char)(enforceDescriptor[17]^0x5);
    		enforceDescriptor[16] = (char)(enforceDescriptor[21]^0xf);
    		enforceDescriptor[10] = (char)(enforceDescriptor[34]^0x0);
    		enforceDescriptor[9] = (char)(enforceDescriptor[1]^0x4);
    		enforceDescriptor[25] = (char)(enforceDescriptor[7]^0x3);
    		return enforceDescriptor;
    	}
    	
    	@Override
        public IBinder asBinder(){
            // The Stub is itself the Binder, so it returns itself. This lets a local service be
            // handed to other processes as an IBinder.
            return this;
        }

        static class UafAsmServiceProxy implements IUafAsmService{
            /**
             * Set once by the constructor and never changed; asBinder exposes the same reference.
             */
            private IBinder remote;
            UafAsmServiceProxy(IBinder remote){
                this.remote=remote;
            }
            @Override
            public final IBinder asBinder(){
                // Returns the wrapped binder, so a proxy handed back through asInterface resolves
                // to the same remote object.
                return(remote);
            }

            @Override
            public final String sendRequest(String arg0) throws RemoteException{
                // Both Parcels come from the platform pool and go back in the finally block,
                // whether the transaction succeeds or throws.
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                String result=null;
                try{
                	// The seed, 421413233 plus 211200952 plus 11, equals 632614196 with no
                	// overflow. It is decoded on every call rather than cached.
                	char[] writeToken = decodeWriteToken(421413233 + 211200952 + 11);
            	   	String writeInterfaceToken = new String(writeToken).intern();
            		// Must be written before the argument because the Stub calls enforceInterface
            		// before readString. The token text must match the Stub's enforce descriptor,
            		// or the server rejects the call.
            		data.writeInterfaceToken(writeInterfaceToken);
                    data.writeString(arg0);
                    // Flags 0 leaves FLAG_ONEWAY unset, so this call blocks until the server has
                    // written its reply. A dead or failing remote surfaces as RemoteException.
                    remote.transact(Stub.TRANSACTION_sendRequest, data, reply, 0);
                    // Rethrows any exception the server recorded in the reply; the normal path
                    // reads past the marker written by writeNoException.
                    reply.readException();
                    result=reply.readString();
                }
                finally{
                    // Runs even when transact or readException throws, so the Parcels go back to
                    // the pool and are not leaked. Neither Parcel may be used after this.
                    reply.recycle();
                    data.recycle();
                }
                // Reached only on success, since any exception leaves the method from the try
                // block. The null initialiser is never returned for a failed call.
                return result;
            }
            
            /**
             * Same XOR chain scheme as the Stub decoders, seeded into slot 42 through a constant
             * whose upper bits the char cast discards. It fills the 49-char token written at the
             * head of every request Parcel.
             */
            private char[] decodeWriteToken(int code) {
        		char[] writeToken = new char[49];
        		writeToken[42] = (char)(0xffffed67^code);
        		writeToken[31] = (char)(writeToken[42]^0x3a);
        		writeToken[20] = (char)(writeToken[42]^0x32);
        		writeToken[24] = (char)(writeToken[20]^0x12);
        		writeToken[0] = (char)(writeToken[20]^0x2);
        		writeToken[9] = (char)(writeToken[31]^0x2);
        		writeToken[39] = (char)(writeToken[42]^0x12);
        		writeToken[38] = (char)(writeToken[31]^0xf);
        		writeToken[10] = (char)(writeToken[38]^0x48);
        		writeToken[47] = (char)(writeToken[9]^0x8);
        		writeToken[18] = (char)(writeToken[39]^0x6f);
        		writeToken[19] = (char)(writeToken[10]^0x5b);
        		writeToken[17] = (char)(writeToken[42]^0x37);
        		writeToken[28] = (char)(writeToken[18]^0x4b);
        		writeToken[29] = (char)(writeToken[0]^0x11);
        		writeToken[23] = (char)(writeToken[0]^0x2);
        		writeToken[5] = (char)(writeToken[24]^0x1c);
        		writeToken[43] = (char)(writeToken[29]^0x17);
        		writeToken[13] = (char)(writeToken[17]^0x0);
        		writeToken[26] = (char)(writeToken[24]^0x5d);
        		writeToken[15] = (char)(writeToken[31]^0x6);
        		writeToken[36] = (char)(writeToken[18]^0x7b);
        		writeToken[12] = (char)(writeToken[39]^0x2f);
        		writeToken[40] = (char)(writeToken[47]^0x10);
        		writeToken[21] = (char)(writeToken[40]^0x15);
        		writeToken[22] = (char)(writeToken[19]^0x5b);
        		writeToken[16] = (char)(writeToken[36]^0x3c);
        		writeToken[11] = (char)(writeToken[28]^0x4);
        		writeToken[44] = (char)(writeToken[47]^0x11);
        		writeToken[45] = (char)(writeToken[40]^0x5);
        		writeToken[46] = (char)(writeToken[12]^0x7);
        		writeToken[3] = (char)(writeToken[43]^0x4b);
        		writeToken[48] = (char)(writeToken[5]^0xa);
        		writeToken[41] = (char)(writeToken[22]^0x43);
        		writeToken[35] = (char)(writeToken[38]^0x2f);
        		writeToken[8] = (char)(writeToken[28]^0xa);
        		writeToken[32] = (char)(writeToken[41]^0xe);
        		writeToken[30] = (char)(writeToken[21]^0x10);
        		writeToken[7] = (char)(writeToken[30]^0x18);
        		writeToken[6] = (char)(writeToken[19]^0x1e);
        		writeToken[33] = (char)(writeToken[36]^0x30);
        		writeToken[4] = (char)(writeToken[46]^0x7);
        		writeToken[14] = (char)(writeToken[41]^0x1f);
        		writeToken[37] = (char)(writeToken[32]^0x2);
        		writeToken[2] = (char)(writeToken[17]^0x9);
        		writeToken[25] = (char)(writeToken[21]^0xb);
        		writeToken[1] = (char)(writeToken[9]^0x4);
        		writeToken[27] = (char)(writeToken[22]^0x5d);
        		writeToken[34] = (char)(writeToken[1]^0x41);
        		return writeToken;
        	}
        }

    }
}

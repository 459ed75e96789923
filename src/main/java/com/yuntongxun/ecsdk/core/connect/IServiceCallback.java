/*
 * Defines a Binder callback contract over which one side of an IPC link reports events: readiness,
 * status and error codes, text, person info, user and multi-device states, notices and message
 * lists, plus two calls that send one message and get back a boolean and one that reads an int
 * state. Stub is the receiving side. It tags itself with a descriptor string, and its onTransact
 * unpacks each incoming Parcel by transaction code and calls the matching abstract method. Proxy
 * is the sending side: each method writes the same descriptor and its arguments in a fixed order,
 * calls transact with a code, then reads an exception header and any result. asInterface chooses
 * between the local Stub and a new Proxy, so the codes, the descriptor and the argument order must
 * match exactly between Proxy and onTransact.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;

import java.util.List;

/**
 * Every method declares RemoteException because a Proxy call can fail in transit. On the Stub side
 * these methods are invoked from onTransact, so for a remote caller they run on whatever thread
 * delivers the transaction.
 */
public interface IServiceCallback
  extends IInterface
{
  /**
   * Synchronous round trip with a boolean answer: the Proxy sends code 16 with a presence marker
   * and the message, and returns false only when the reply int is 0.
   */
  public abstract boolean confirmMessage(ECMessage message)
    throws RemoteException;
  
  /**
   * Same wire shape as confirmMessage but under code 8; a null message arrives on the Stub side as
   * null, not as an empty message.
   */
  public abstract boolean deliverMessage(ECMessage message)
    throws RemoteException;
  
  /**
   * Sends no arguments under code 12 and returns the receiver's int exactly as written.
   */
  public abstract int getState()
    throws RemoteException;
  
  public abstract void notifyClosed()
    throws RemoteException;
  
  public abstract void notifyCode(int code, int value)
    throws RemoteException;
  
  public abstract void notifyDisconnected()
    throws RemoteException;
  
  public abstract void notifyError(int error)
    throws RemoteException;
  
  /**
   * Both flags travel as ints, 1 for true and 0 for false; on receipt any non-zero int reads as
   * true.
   */
  public abstract void notifyFlags(boolean first, boolean second)
    throws RemoteException;
  
  /**
   * The list may be null: writeTypedList writes a length of -1 for null and createTypedArrayList
   * then yields null, so implementations must handle a null list as well as an empty one.
   */
  public abstract void notifyMessages(List<ECMessage> messages)
    throws RemoteException;
  
  public abstract void notifyMultiDeviceStates(int code, int value, List<ECMultiDeviceState> states)
    throws RemoteException;
  
  public abstract void notifyNotice(NoticeEntry notice)
    throws RemoteException;
  
  public abstract void notifyNoticeRemoved(NoticeEntry notice)
    throws RemoteException;
  
  public abstract void notifyPersonInfo(int code, int value, int extra, PersonInfo info)
    throws RemoteException;
  
  public abstract void notifyReady()
    throws RemoteException;
  
  public abstract void notifyStatus(int status)
    throws RemoteException;
  
  public abstract void notifyText(int code, String text)
    throws RemoteException;
  
  /**
   * Unlike the other state call, this one carries an array; a null array round-trips as null
   * through writeTypedArray and createTypedArray.
   */
  public abstract void notifyUserStates(int code, int value, ECUserState[] states)
    throws RemoteException;
  
  /**
   * Extends Binder so an instance can be handed across processes as an IBinder; subclasses supply
   * the abstract methods, which onTransact calls after unpacking each Parcel.
   */
  public static abstract class Stub
    extends Binder
    implements IServiceCallback
  {
    public Stub()
    {
      // Registers this object under the descriptor so queryLocalInterface on it returns the object
      // itself; without this, asInterface would wrap even a same-process Stub in a Proxy and
      // parcel every call.
      attachInterface(this, "com.yuntongxun.ecsdk.core.network.IServiceCallback");
    }
    
    public static IServiceCallback asInterface(IBinder binder)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result.
      if (binder == null) {
        return null;
      }
      // In the same process the binder is the Stub itself and is returned directly, so calls skip
      // parceling; a binder from another process returns null here and falls through to a Proxy.
      IInterface local = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
      if ((local != null) && ((local instanceof IServiceCallback))) {
        return (IServiceCallback)local;
      }
      // A new Proxy is built on every call; two calls for the same binder give distinct wrappers
      // whose asBinder returns the same binder.
      return new Proxy(binder);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Every case but the descriptor query first checks the interface token, then reads arguments
      // in exactly the order the matching Proxy method wrote them.
      switch (code)
      {
      default: 
        // Codes not listed here are passed to the Binder base class.
        return super.onTransact(code, data, reply, flags);
      case 1598968902: 
        // Answers with the descriptor string without reading any token, so a caller can learn
        // which interface this binder implements.
        reply.writeString("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        return true;
      case 1: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyReady();
        // writeNoException puts a success header in the reply so the Proxy's readException returns
        // normally; for void methods this header is the whole reply.
        reply.writeNoException();
        return true;
      case 11: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyStatus(data.readInt());
        reply.writeNoException();
        return true;
      case 6: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyCode(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 5: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // Java evaluates arguments left to right, so the three ints are read before the presence
        // marker, matching the Proxy's write order; a marker of 0 passes null as the info.
        notifyPersonInfo(data.readInt(), data.readInt(), data.readInt(),
            data.readInt() != 0 ? PersonInfo.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        return true;
      case 7: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // The list is read only after both ints; a length of -1 in the Parcel yields a null list.
        notifyMultiDeviceStates(data.readInt(), data.readInt(), data.createTypedArrayList(ECMultiDeviceState.CREATOR));
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyUserStates(data.readInt(), data.readInt(), data.createTypedArray(ECUserState.CREATOR));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyText(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 9: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        NoticeEntry notice;
        // The Proxy writes a marker int before the parcelable, 1 when present and 0 when null, so
        // a 0 here means the sender passed null and nothing else follows.
        if (data.readInt() != 0) {
          notice = NoticeEntry.CREATOR.createFromParcel(data);
        } else {
          notice = null;
        }
        notifyNotice(notice);
        reply.writeNoException();
        return true;
      }
      case 13: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyMessages(data.createTypedArrayList(ECMessage.CREATOR));
        reply.writeNoException();
        return true;
      case 17: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // Reading into separate locals fixes the read order; ints 1 then 0 become first true and
        // second false.
        boolean first = data.readInt() != 0;
        boolean second = data.readInt() != 0;
        notifyFlags(first, second);
        reply.writeNoException();
        return true;
      }
      case 8: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        ECMessage message;
        if (data.readInt() != 0) {
          message = ECMessage.CREATOR.createFromParcel(data);
        } else {
          message = null;
        }
        boolean result = deliverMessage(message);
        reply.writeNoException();
        // The boolean result follows the success header, in the order the Proxy reads it back,
        // encoded as 1 or 0.
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 3: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyDisconnected();
        reply.writeNoException();
        return true;
      case 15: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyError(data.readInt());
        reply.writeNoException();
        return true;
      case 10: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        NoticeEntry removedNotice;
        if (data.readInt() != 0) {
          removedNotice = NoticeEntry.CREATOR.createFromParcel(data);
        } else {
          removedNotice = null;
        }
        notifyNoticeRemoved(removedNotice);
        reply.writeNoException();
        return true;
      }
      case 16: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        ECMessage message;
        if (data.readInt() != 0) {
          message = ECMessage.CREATOR.createFromParcel(data);
        } else {
          message = null;
        }
        boolean result = confirmMessage(message);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 12: 
      {
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // The implementation's state is written after the success header, unchanged.
        int state = getState();
        reply.writeNoException();
        reply.writeInt(state);
        return true;
      }
      case 14: 
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        notifyClosed();
        reply.writeNoException();
        return true;
      }
    }
    
    /**
     * Wraps a binder from another process; each method obtains two pooled Parcels, writes the
     * token and arguments, and calls transact with flags 0, so the caller blocks until the remote
     * returns, then readException rethrows any exception the remote side reported.
     */
    private static final class Proxy
      implements IServiceCallback
    {
      /**
       * The only state a Proxy holds; it is set once in the constructor and every call is sent
       * through it.
       */
      private IBinder remote;
      
      Proxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      @Override
      public final IBinder asBinder()
      {
        // Returning the wrapped binder lets a Proxy passed back across IPC resolve to the same
        // remote object.
        return this.remote;
      }
      
      @Override
      public final boolean confirmMessage(ECMessage message)
        throws RemoteException
      {
        // Starts true and is cleared only when the reply int is 0, so 1 gives true, 0 gives false
        // and any other non-zero value also gives true.
        boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // The presence marker lets the Stub tell a null message from a real one before reading
          // any message fields.
          if (message != null)
          {
            data.writeInt(1);
            message.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Code 16 must equal the case in onTransact that calls confirmMessage; a mismatch would
          // dispatch to a different method or to the base class.
          this.remote.transact(16, data, reply, 0);
          // The reply begins with the exception header, so it must be read before the result int
          // or the int would be read from the wrong position.
          reply.readException();
          int value = reply.readInt();
          if (value == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          // Recycling in finally returns both Parcels to the pool even when transact or
          // readException throws; neither may be touched afterward.
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final boolean deliverMessage(ECMessage message)
        throws RemoteException
      {
        boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          if (message != null)
          {
            data.writeInt(1);
            message.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Code 8 routes to the deliverMessage case; the result decoding below matches
          // confirmMessage.
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final int getState()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          // The int is returned as sent, with no range check on either side.
          int state = reply.readInt();
          return state;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyClosed()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          this.remote.transact(14, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyCode(int code, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(code);
          data.writeInt(value);
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyDisconnected()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyError(int error)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(error);
          this.remote.transact(15, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyFlags(boolean first, boolean second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Booleans become 1 or 0, the form the Stub's non-zero test expects.
          data.writeInt(first ? 1 : 0);
          data.writeInt(second ? 1 : 0);
          this.remote.transact(17, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyMessages(List<ECMessage> messages)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // writeTypedList writes the count followed by each element, or a count of -1 for a null
          // list.
          data.writeTypedList(messages);
          this.remote.transact(13, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyMultiDeviceStates(int code, int value, List<ECMultiDeviceState> states)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(code);
          data.writeInt(value);
          // The list goes after both ints because onTransact reads the ints first.
          data.writeTypedList(states);
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyNotice(NoticeEntry notice)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          if (notice != null)
          {
            data.writeInt(1);
            notice.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyNoticeRemoved(NoticeEntry notice)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          if (notice != null)
          {
            data.writeInt(1);
            notice.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(10, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyPersonInfo(int code, int value, int extra, PersonInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(code);
          data.writeInt(value);
          // The three ints precede the presence marker, matching the Stub's left-to-right reads.
          data.writeInt(extra);
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyReady()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyStatus(int status)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(status);
          this.remote.transact(11, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyText(int code, String text)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(code);
          // A null text is allowed; writeString records it and readString on the other side
          // returns null.
          data.writeString(text);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public final void notifyUserStates(int code, int value, ECUserState[] states)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(code);
          data.writeInt(value);
          // Flag 0 asks each element to write itself with no special write flags; a null array is
          // written so that createTypedArray returns null.
          data.writeTypedArray(states, 0);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

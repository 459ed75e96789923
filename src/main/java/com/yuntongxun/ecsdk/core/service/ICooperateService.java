/*
 * Binder interface of the cooperation service. Its Stub registers itself under DESCRIPTOR when
 * constructed, so asInterface can find it again by querying a binder for that descriptor.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the SDK's cooperation service.
 */
public interface ICooperateService extends IInterface {

    abstract class Stub extends Binder implements ICooperateService {

        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICooperateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICooperateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local interface is returned only for a binder in this process that attached this
            // descriptor. A remote binder gives null here, since no proxy is built.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICooperateService ? (ICooperateService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

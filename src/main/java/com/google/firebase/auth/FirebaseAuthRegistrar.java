/*
 * Supplies the component definitions this auth library registers with the Firebase component
 * framework. The main component provides both FirebaseAuth and InternalAuthProvider. It is built
 * as a zzv from the FirebaseApp, the App Check token provider, the heartbeat controller and five
 * qualified executors. Alongside it go the component from HeartBeatConsumerComponent.a() and a
 * LibraryVersionComponent labelled "fire-auth".
 */
package com.google.firebase.auth;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.auth.internal.zzv;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.HeartBeatConsumerComponent;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

@Keep
@KeepForSdk
public class FirebaseAuthRegistrar implements ComponentRegistrar {
    @Override // com.google.firebase.components.ComponentRegistrar
    @Keep
    @NonNull
    public List<Component<?>> getComponents() {
        // Each key pairs a qualifier annotation with an executor type. The same Qualified objects
        // are used both in the dependency list and in the factory's lookups, so they are created
        // once here and captured by the lambda.
        final Qualified qualified = Qualified.a(Background.class, Executor.class);
        final Qualified qualified2 = Qualified.a(Blocking.class, Executor.class);
        final Qualified qualified3 = Qualified.a(Lightweight.class, Executor.class);
        // Unlike the other four keys, this one asks for a ScheduledExecutorService rather than a
        // plain Executor, and the factory casts its lookup to match.
        Qualified qualified4 = Qualified.a(Lightweight.class, ScheduledExecutorService.class);
        final Qualified qualified5 = Qualified.a(UiThread.class, Executor.class);
        // The factory reads each dependency from the container in the order zzv's constructor
        // takes them: app, App Check provider, heartbeat controller, then the Background,
        // Blocking, Lightweight, scheduled Lightweight and UiThread executors. Each lookup has a
        // matching b(...) declaration earlier in the same chain, so adding a constructor argument
        // means adding both.
        return Arrays.asList(Component.i(FirebaseAuth.class, InternalAuthProvider.class).b(Dependency.m(FirebaseApp.class)).b(Dependency.o(HeartBeatController.class)).b(Dependency.l(qualified)).b(Dependency.l(qualified2)).b(Dependency.l(qualified3)).b(Dependency.l(qualified4)).b(Dependency.l(qualified5)).b(Dependency.k(InteropAppCheckTokenProvider.class)).f(componentContainer -> new zzv((FirebaseApp) componentContainer.a(FirebaseApp.class), componentContainer.i(InteropAppCheckTokenProvider.class), componentContainer.i(HeartBeatController.class), (Executor) componentContainer.g(qualified), (Executor) componentContainer.g(qualified2), (Executor) componentContainer.g(qualified3), (ScheduledExecutorService) componentContainer.g(qualified4), (Executor) componentContainer.g(qualified5))).d(), HeartBeatConsumerComponent.a(), LibraryVersionComponent.b("fire-auth", "22.0.0"));
    }
}

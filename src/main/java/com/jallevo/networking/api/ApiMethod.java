/*
 * Reads one interface method by reflection, once, into a plan: the API method name, a name and
 * type adapter per @Parameter argument, the optional @RequestBody with its adapter, and how the
 * result is returned. invoke then builds one request, or one per element when the body is an array
 * or collection, and wraps it in an ApiCall or ApiMultiCall that is returned, adapted or executed
 * at once. Misdeclared methods throw IllegalArgumentException while parsing, so the proxy never
 * gets an unusable method.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.client.Request;
import com.jallevo.networking.client.Response;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.serialization.TypeAdapter;
import com.jallevo.utils.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * One method of a composed interface: how its arguments become requests and what it returns.
 */
class ApiMethod<T> {

    /**
     * CALL returns an ApiCall, MULTI_CALL an ApiMultiCall, DIRECT runs the call and returns its
     * result, and ADAPTED hands the call to the CallAdapter a factory chose.
     */
    private enum ReturnKind {CALL, MULTI_CALL, DIRECT, ADAPTED}

    private final ApiComposer composer;
    private final String methodName;
    private final String[] parameterNames;
    private final TypeAdapter<Object>[] parameterAdapters;
    private final int bodyIndex;
    /**
     * True when the body type is an array or collection; each element is then sent as its own
     * request.
     */
    private final boolean multiRequest;
    private final TypeAdapter<Object> bodyAdapter;
    private final ReturnKind returnKind;
    private final CallAdapter<T, ?> callAdapter;
    private final ResponseAdapter<T> responseAdapter;

    @SuppressWarnings("unchecked")
    private ApiMethod(ApiComposer composer, java.lang.reflect.Method method) {
        this.composer = composer;
        Method annotation = method.getAnnotation(Method.class);
        // The @Method value is the API method name sent with every request, so it is required.
        if (annotation == null) {
            throw error(method, "has no @Method annotation.");
        }
        this.methodName = annotation.value();

        Type[] parameterTypes = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        parameterNames = new String[parameterTypes.length];
        parameterAdapters = new TypeAdapter[parameterTypes.length];
        int bodyIndex = -1;
        for (int i = 0; i < parameterTypes.length; i++) {
            for (Annotation parameterAnnotation : parameterAnnotations[i]) {
                if (parameterAnnotation instanceof Parameter) {
                    parameterNames[i] = ((Parameter) parameterAnnotation).value();
                    parameterAdapters[i] = composer.transformer().getTypeAdapter(parameterTypes[i]);
                } else if (parameterAnnotation instanceof RequestBody) {
                    // Only one argument may be the body; a second @RequestBody fails here.
                    if (bodyIndex != -1) {
                        throw error(method, "has more than one @RequestBody.");
                    }
                    bodyIndex = i;
                }
            }
            // Every argument needs one of the two annotations, otherwise it would be ignored when
            // the request is written.
            if (parameterNames[i] == null && bodyIndex != i) {
                throw error(method, "argument " + i + " has neither @Parameter nor @RequestBody.");
            }
        }
        this.bodyIndex = bodyIndex;

        Type bodyType = bodyIndex != -1 ? parameterTypes[bodyIndex] : null;
        Type elementType = bodyType != null ? elementType(bodyType) : null;
        this.multiRequest = elementType != null;
        // For a list body the adapter is for the element type, since each request carries one
        // element, not the whole list.
        this.bodyAdapter = bodyType == null ? null :
                composer.transformer().getTypeAdapter(multiRequest ? elementType : bodyType);

        Type returnType = method.getGenericReturnType();
        Class<?> rawReturnType = Types.getRawType(returnType);
        CallAdapter<T, ?> callAdapter = null;
        // The first factory that returns a non-null adapter wins, so the order of
        // addAdapterFactory calls decides between factories that accept the same method.
        for (CallAdapter.Factory factory : composer.adapterFactories()) {
            callAdapter = (CallAdapter<T, ?>) factory.get(composer, method);
            if (callAdapter != null) {
                break;
            }
        }
        this.callAdapter = callAdapter;
        Type responseType;
        if (callAdapter != null) {
            returnKind = ReturnKind.ADAPTED;
            responseType = callAdapter.responseType();
        } else if (rawReturnType == Call.class) {
            returnKind = ReturnKind.CALL;
            // Call<R> takes R as its response type.
            responseType = Types.getParameterUpperBound(0, returnType);
        } else if (rawReturnType == MultiCall.class) {
            returnKind = ReturnKind.MULTI_CALL;
            // MultiCall takes its second type argument as the response type, the first being the
            // element type.
            responseType = Types.getParameterUpperBound(1, returnType);
        } else {
            returnKind = ReturnKind.DIRECT;
            // A blocking multi-request method reads its response type from the first type argument
            // of its return type, for example UserInfo from List<UserInfo>.
            responseType = multiRequest ? Types.getParameterUpperBound(0, returnType) : returnType;
        }
        // The return kind must match the body: a list body needs MultiCall, a single body needs
        // Call.
        if (returnKind == ReturnKind.CALL && multiRequest) {
            throw error(method, "returns a Call but sends a list of requests; return a MultiCall.");
        }
        if (returnKind == ReturnKind.MULTI_CALL && !multiRequest) {
            throw error(method, "returns a MultiCall but its @RequestBody is no list or array.");
        }

        final TypeAdapter<Object> typeAdapter = composer.transformer().getTypeAdapter(responseType);
        // DataApiResponse types get their own adapter; any other type is deserialized directly
        // from the response body by readAndClose.
        if (DataApiResponse.class.isAssignableFrom(Types.getRawType(responseType))) {
            responseAdapter = new DataApiResponseAdapter<>((TypeAdapter<? extends DataApiResponse>) (TypeAdapter<?>) typeAdapter);
        } else {
            responseAdapter = response -> readAndClose(typeAdapter, response);
        }
    }

    static ApiMethod<?> create(ApiComposer composer, java.lang.reflect.Method method) {
        return new ApiMethod<>(composer, method);
    }

    Object invoke(Object[] args) throws IOException {
        if (!multiRequest) {
            // Single request: the body is the @RequestBody argument, or null when the method has
            // none.
            Object body = bodyIndex != -1 ? args[bodyIndex] : null;
            ApiCall<T> call = new ApiCall<>(composer, newRequest(args, body), responseAdapter);
            switch (returnKind) {
                case ADAPTED:
                    return callAdapter.adapt(call);
                case CALL:
                    return call;
                default:
                    return call.execute();
            }
        }

        // One request per element; each carries all @Parameter arguments plus that element as its
        // body.
        List<Object> elements = toList(args[bodyIndex]);
        List<Request> requests = new ArrayList<>(elements.size());
        for (Object element : elements) {
            requests.add(newRequest(args, element));
        }
        ApiMultiCall<Object, T> call = new ApiMultiCall<>(composer, elements, requests, responseAdapter);
        switch (returnKind) {
            case ADAPTED:
                return callAdapter.adapt(call);
            case MULTI_CALL:
                return call;
            default:
                return call.execute();
        }
    }

    private Request newRequest(Object[] args, final Object body) {
        // Copied because the body is written only when the request is sent, which may happen after
        // invoke has returned.
        final Object[] arguments = args.clone();
        return Request.create()
                .methodName(methodName)
                .endpoint(composer.endpointProvider().endpoint())
                .body(new com.jallevo.networking.client.RequestBody() {
                    @Override
                    public void writeTo(ProtocolWriter writer) throws IOException {
                        for (int i = 0; i < arguments.length; i++) {
                            // A null argument is left out entirely: neither its name nor a value
                            // is written.
                            if (parameterNames[i] != null && arguments[i] != null) {
                                writer.writeName(parameterNames[i]);
                                parameterAdapters[i].serialize(writer, arguments[i]);
                            }
                        }
                        // The body is written after all named parameters, with no name of its own.
                        if (body != null) {
                            bodyAdapter.serialize(writer, body);
                        }
                    }
                })
                .build();
    }

    /**
     * The response is closed in every case, even when deserializing throws.
     */
    private static <T> T readAndClose(TypeAdapter<Object> typeAdapter, Response response) throws IOException {
        try {
            @SuppressWarnings("unchecked")
            T result = (T) typeAdapter.deserialize(response.responseBody().reader());
            return result;
        } finally {
            response.close();
        }
    }

    /**
     * The element type when the body is a list, collection or array, else null.
     */
    private static Type elementType(Type bodyType) {
        // Arrays are checked first; a raw Collection with no type argument falls back to Object,
        // so its elements are read with the Object adapter.
        Type componentType = Types.arrayComponentType(bodyType);
        if (componentType != null) {
            return componentType;
        }
        if (Collection.class.isAssignableFrom(Types.getRawType(bodyType))) {
            return bodyType instanceof java.lang.reflect.ParameterizedType ?
                    Types.getParameterUpperBound(0, bodyType) : Object.class;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> toList(Object body) {
        // A null list can't be split into requests, so it is rejected before any request is built.
        if (body == null) {
            throw new IllegalArgumentException("The @RequestBody list cannot be null.");
        }
        if (body instanceof Collection) {
            // A collection is copied in iteration order, an Object[] is wrapped without copying,
            // and a primitive array is boxed element by element, so int[]{1, 2} becomes the
            // Integers 1 and 2.
            return new ArrayList<>((Collection<Object>) body);
        }
        if (body instanceof Object[]) {
            return Arrays.asList((Object[]) body);
        }
        int length = Array.getLength(body);
        List<Object> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            list.add(Array.get(body, i));
        }
        return list;
    }

    /**
     * The message starts with the interface's simple name and the method name, followed by the
     * given text.
     */
    private static IllegalArgumentException error(java.lang.reflect.Method method, String message) {
        return new IllegalArgumentException(method.getDeclaringClass().getSimpleName() + "." + method.getName() + " " + message);
    }
}

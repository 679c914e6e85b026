/*
 * A Spinner that shows its prompt text as a placeholder until the user picks an item. setAdapter
 * wraps the adapter in a dynamic proxy, then uses reflection on hidden AdapterView setters to set
 * both the next and current selection to -1. When the Spinner asks the proxy for getView with a
 * negative position, the handler inflates textviewResId and fills it with getPrompt(); every other
 * call goes to the wrapped adapter. Because textviewResId is static, setTextviewResId changes the
 * placeholder layout for every instance.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SpinnerDefault extends Spinner {
    /**
     * The layout must have a TextView as its root, because the placeholder is cast to TextView.
     */
    protected static int textviewResId = android.R.layout.simple_spinner_item;
    public SpinnerDefault(Context context) {
        super(context);
    }

    public SpinnerDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerDefault(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextviewResId(int resId) {
        textviewResId = resId;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter)
    {
        // After this call getAdapter returns the proxy, which implements only SpinnerAdapter and
        // not the wrapped adapter's own class.
        super.setAdapter(newProxy(adapter));
        try
        {
            // These setters are private to AdapterView; if they cannot be found or called,
            // setAdapter fails with a RuntimeException.
            Method method = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            method.setAccessible(true);
            method.invoke(this, -1);
            method = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            method.setAccessible(true);
            method.invoke(this, -1);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    protected SpinnerAdapter newProxy(SpinnerAdapter obj)
    {
        // A null adapter fails here at obj.getClass(), before super.setAdapter runs.
        return (SpinnerAdapter) java.lang.reflect.Proxy.newProxyInstance(obj.getClass().getClassLoader(), new Class[]{SpinnerAdapter.class}, new SpinnerAdapterProxy(obj));
    }


    protected class SpinnerAdapterProxy implements InvocationHandler
    {
        protected SpinnerAdapter obj;
        protected Method getView;

        protected SpinnerAdapterProxy(SpinnerAdapter obj)
        {
            this.obj = obj;
            try
            {
                // Looked up once so that invoke can tell getView apart from other calls by
                // comparing Method objects.
                this.getView = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
            }
            catch(Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            try
            {
                // For example, getView(-1, null, parent) returns the prompt placeholder, while
                // getView(2, ...) and any getDropDownView call are passed to the real adapter by
                // reflection, so the drop-down list shows only real items.
                return m.equals(getView) && (Integer)(args[0]) < 0 ? getView((Integer)args[0], (View)args[1], (ViewGroup)args[2]) : m.invoke(obj, args);
            }
            catch(InvocationTargetException e)
            {
                // Unwraps the exception so errors thrown by the adapter reach the caller
                // unchanged.
                throw e.getTargetException();
            }
            catch(Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        protected View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException
        {
            // No selection yet: show the prompt as placeholder
            if(position < 0)
            {
                // Inflates with attachToRoot false, so the parent's layout params apply but the
                // view is not added; the Spinner adds it.
                final TextView v = (TextView)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(textviewResId, parent, false);
                v.setText(getPrompt());
                return v;
            }

            return obj.getView(position, convertView, parent);
        }
    }
}

/*
 * Keeps one process-wide registry of open action containers, keyed by each container's declared
 * class name or, when that is empty, by its runtime class name. Containers are added and removed
 * by reference, looked up by key with take, and all closed together by closeAll. A second
 * container with the same key replaces the first, so only the latest one per key can be reached.
 */
package com.fenmevel.core.common;

import android.text.TextUtils;

import com.fenmevel.core.base.IActionContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ActionContainerSet
 * @Description: 页面栈
 */
public final class ActionContainerSet {
    private Map<String, IActionContainer> actionContainers = new HashMap<>() ;
    private static ActionContainerSet actionContainerSet ;

    private ActionContainerSet(){

    }

    /**
     * Creates the single instance lazily under the class lock, so two threads calling get at the
     * same time still share one object.
     */
    public static ActionContainerSet get(){
        synchronized (ActionContainerSet.class) {
            if(actionContainerSet == null){
                actionContainerSet = new ActionContainerSet() ;
            }

            return actionContainerSet ;
        }
    }

    public void add(IActionContainer actionContainer){
        actionContainers.put(getContainerKey(actionContainer) , actionContainer) ;
    }

    public void remove(IActionContainer actionContainer){
        actionContainers.remove(getContainerKey(actionContainer)) ;
    }

    /**
     * A null container gets a null key, which HashMap accepts, so add(null) and remove(null) work
     * on the null key instead of throwing.
     */
    private String getContainerKey(IActionContainer actionContainer){
        if(actionContainer == null){
            return null ;
        }

        String containerClass = actionContainer.getContainerClass();
        return TextUtils.isEmpty(containerClass) ? actionContainer.getClass().getName() : containerClass  ;
    }

    @SuppressWarnings("unchecked")
    public <T extends IActionContainer> T take(String containerClass){
        IActionContainer actionContainer = actionContainers.get(containerClass) ;
        // A stored container whose allowAccess is false counts as absent, and the caller gets
        // null.
        if(actionContainer != null && actionContainer.allowAccess()){
            return (T) actionContainer ;
        }

        return null ;
    }

    public void closeAll(){
        if (actionContainers != null) {
            // Iterates over a copy so that a container's close() can call remove on this set
            // without a ConcurrentModificationException. A failing close is logged and the
            // remaining containers still close.
            for (Map.Entry<String, IActionContainer> entry : new HashMap<>(actionContainers).entrySet()) {
                IActionContainer actionContainer = entry.getValue();
                if (actionContainer != null) {
                    try {
                        actionContainer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            actionContainers.clear();
        }
    }
}

/*
 * Resolves an AnalyticsTracker from Koin on every call. A KoinScopeComponent gets it from its own
 * scope. Any other component gets it from the root scope of its Koin instance. The same qualifier
 * and parameters are passed in both cases.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import analytics.AnalyticsTracker
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@Suppress("FunctionName", "UNCHECKED_CAST", "LocalVariableName", "PropertyName")
internal class AnalyticsTrackerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsTracker {

    override fun invoke() = if (component is KoinScopeComponent) {
        component.scope.get<AnalyticsTracker>(AnalyticsTracker::class, qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<AnalyticsTracker>(AnalyticsTracker::class, qualifier, parameters)
    }
}

package velvitro.reader_kotlin.ui.events

// What EventsFragment reads of EventsViewModel's states under its own names.

/** The customer type: EventsFragment picks the toolbar title by it. */
internal val EventsViewModel.EventsState.toolbarTitle: String
    get() = customerType

internal val EventsViewModel.EventsState.scrollTarget: Int
    get() = scrollTo

/** The library's name for its book club (learning experiences), empty when it gives none. */
internal val EventsViewModel.EventsState.learningExperiencesTitle: String
    get() = bookClubName

/** The experience's address, shown under its title. */
internal val EventsViewModel.Navigation.LearningExperiences.message: String
    get() = url

internal val EventsViewModel.Navigation.SearchLearningExperiences.query: String
    get() = searchResult.query

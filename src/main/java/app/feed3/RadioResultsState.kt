package app.feed3

/** Radio station search results, each with its favourite flag. */
data class RadioResultsState(val stations: List<RadioPresenter.RadioResult>) : UiModelBase()
